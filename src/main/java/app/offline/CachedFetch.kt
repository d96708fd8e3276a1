/*
 * Serves a fetch from the offline store when the blob file exists, reading it whole into new
 * native memory and handing it to request. With no file, it fetches over HTTP through
 * FetchRegistry and wraps request in CachingCompletion, so the downloaded image is stored on the
 * way. A failed read goes to cancelled.
 */
package app.offline

import android.os.CancellationSignal
import app.alextran.immich.NativeBuffer
import app.common.CachingCompletion
import buffers.NativeRef
import common.ResultSink
import java.io.RandomAccessFile

/** Answers a fetch from the stored blob, or over HTTP when there is none. */
class CachedFetch(
    private val rel: String,
    private val request: (Any?, Any?) -> Any?,
    private val id: String,
    private val signal: CancellationSignal,
    private val cancelled: ResultSink,
) : () -> Unit {
    override fun invoke() {
        val file = OfflineStore.bucketFile(rel)
        if (file == null || !file.isFile) {
            FetchRegistry.fetcher.fetch(id, signal, CachingCompletion(rel, request), cancelled)
            return
        }
        val ref = try {
            RandomAccessFile(file, "r").use { data ->
                val length = data.length().toInt()
                val ref = NativeRef(NativeBuffer.allocate(length), length)
                val bytes = NativeBuffer.wrap(ref.address, length)
                // This loops because a single channel read may fill only part of the buffer. It
                // stops when the buffer is full or at end of file.
                while (bytes.hasRemaining() && data.channel.read(bytes) >= 0) Unit
                ref
            }
        } catch (e: Exception) {
            cancelled.fail(e)
            return
        }
        // Only the JPEG XL signature is checked. Any other stored type is passed on with a null
        // media type.
        val head = ByteArray(OfflineStore.jxlSignature.size)
        // minOf keeps a blob shorter than the signature from being read past its end.
        NativeBuffer.wrap(ref.address, ref.length).get(head, 0, minOf(head.size, ref.length))
        request.invoke(ref, if (head.contentEquals(OfflineStore.jxlSignature)) "image/jxl" else null)
    }
}
