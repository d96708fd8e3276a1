/*
 * Wraps a fetch completion so that a fetched image is written into the offline store before the
 * wrapped callback sees it.
 */
package app.common

import app.offline.OfflineStore
import buffers.NativeRef

/** Stores the fetched bytes under rel when they are an image, then hands them on to request. */
class CachingCompletion(private val rel: String, private val request: (Any?, Any?) -> Any?) : (Any?, Any?) -> Any? {
    override fun invoke(buffer: Any?, mediaType: Any?): Any? {
        val ref = buffer as NativeRef
        val destination = OfflineStore.bucketFile(rel)
        // A null bucketFile leaves nowhere to write, so the bytes are only passed on.
        if (destination != null && OfflineStore.isMediaMime(mediaType as String?, false)) {
            OfflineStore.writeBlob(ref, ref.length, destination, rel)
        }
        // The same buffer goes on to request whether or not it was written.
        return request.invoke(ref, mediaType)
    }
}
