/*
 * Runs on an executor and decodes a JPEG XL image held in a native buffer through the native
 * decoder. It then frees the source buffer, removes the fetch from the owner's task map and
 * delivers the result. A success delivers a map with the pixel pointer, width, height and row
 * bytes. A cancellation delivers null. Any other failure delivers an IOException.
 */
package app.offline;

import android.os.CancellationSignal;

import app.alextran.immich.NativeBuffer;
import app.alextran.immich.NativeImage;

import buffers.NativeRef;
import bridge.BoxedResult;
import bridge.ResultCallback;
import signals.CancelAction;

import java.io.IOException;
import java.nio.ByteBuffer;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class JxlDecodeTask implements Runnable {
    public final CancellationSignal cancellation;
    public final NativeRef source;
    public final Long maxWidth;
    public final Long maxHeight;
    public final FetchOwner owner;
    public final long key;
    public final ResultCallback callback;

    public JxlDecodeTask(CancellationSignal cancellation, NativeRef source, Long maxWidth, Long maxHeight, FetchOwner owner, long key, ResultCallback callback) {
        this.cancellation = cancellation;
        this.source = source;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.owner = owner;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public final void run() {
        final int[] imageInfo = new int[3];

        // Shared with the native decoder so that cancelling can reach it.
        final ByteBuffer cancelBuffer = ByteBuffer.allocateDirect(1);
        final CancellationSignal cancellation = this.cancellation;
        // The listener is registered before the cancel check, so a cancel during decoding reaches
        // the one-byte buffer the decoder is given.
        cancellation.setOnCancelListener(new CancelAction(3, cancelBuffer));

        final boolean canceled = cancellation.isCanceled();
        final NativeRef ref = this.source;
        long jniResult;
        if (canceled) {
            jniResult = 0L;
        } else {
            final long sourceAddr = ref.address;
            final int sourceByteCount = ref.length;
            final Long mw = this.maxWidth;
            // A null bound is passed as 0, and the cast truncates a Long that is outside int
            // range.
            final int widthBound = mw != null ? (int) mw.longValue() : 0;
            final Long mh = this.maxHeight;
            final int heightBound = mh != null ? (int) mh.longValue() : 0;
            Intrinsics.checkNotNull(cancelBuffer);
            jniResult = NativeImage.decode(
                    sourceAddr, sourceByteCount,
                    widthBound, heightBound,
                    16384, cancelBuffer, imageInfo);
        }
        // The source is freed on every path, including a cancel before decoding. Its address is
        // zeroed so it is not freed twice.
        final long address = ref.address;
        if (address != 0L) {
            NativeBuffer.free(address);
            ref.address = 0L;
        }
        // The task entry is removed before the callback runs.
        this.owner.tasks.remove(Long.valueOf(this.key));

        final Object result;
        // A zero result means the decoder produced no image; any other value is the pointer to the
        // decoded pixels.
        if (jniResult != 0L) {
            // imageInfo holds width, height and row bytes in that order.
            result = MapsKt.mapOf(new Pair("pointer", Long.valueOf(jniResult)), new Pair("width", Long.valueOf(imageInfo[0])),
                    new Pair("height", Long.valueOf(imageInfo[1])), new Pair("rowBytes", Long.valueOf(imageInfo[2])));
        } else {
            // A cancel that arrived during decoding turns a zero result into null rather than a
            // failure, the same as the cancelled path in BufferReadyHandler.
            result = cancellation.isCanceled() ? null : ResultKt.createFailure(new IOException("Failed to decode JPEG XL image"));
        }
        final ResultCallback callback = this.callback;
        callback.deliver(new BoxedResult(result));
    }
}
