/*
 * Runs one decode. Unless it is already cancelled, it decodes the native source with ImageDecoder,
 * scaled down to fit the bounds, then copies the pixels into a fresh native buffer and reports its
 * address and layout. Afterwards, whatever happened, it frees the source, removes its key from the
 * owner's task map and delivers the result, in that order.
 */
package app.offline;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.os.CancellationSignal;

import app.alextran.immich.NativeBuffer;

import buffers.NativeRef;
import bridge.BoxedResult;
import bridge.ResultCallback;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.collections.MapsKt;

/**
 * Decodes an image other than JPEG XL within the given bounds and always frees the source.
 * Delivers pointer, width, height and rowBytes, an error, or null if cancelled.
 */
public final class DecodeTask implements Runnable {
    public final CancellationSignal cancellation;
    public final String mediaType;
    public final NativeRef source;
    public final Long maxHeight;
    public final Long maxWidth;
    public final FetchOwner owner;
    public final long key;
    public final ResultCallback callback;

    public DecodeTask(CancellationSignal cancellation, String mediaType, NativeRef source, Long maxHeight, Long maxWidth, FetchOwner owner, long key, ResultCallback callback) {
        this.cancellation = cancellation;
        this.mediaType = mediaType;
        this.source = source;
        this.maxHeight = maxHeight;
        this.maxWidth = maxWidth;
        this.owner = owner;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The result stays null when the signal was cancelled before decoding started.
        Object result = null;
        try {
            if (!cancellation.isCanceled()) {
                ImageDecoder.Source image = ImageDecoder.createSource(NativeBuffer.wrap(source.address, source.length));
                Bitmap bitmap = ImageDecoder.decodeBitmap(image, (decoder, info, unused) -> {
                    // A software allocation keeps the pixels in ordinary memory, where
                    // copyPixelsToBuffer can read them.
                    decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
                    int width = info.getSize().getWidth();
                    int height = info.getSize().getHeight();
                    // A null or non-positive bound leaves that side free.
                    double scale = Math.min(
                            maxWidth != null && maxWidth > 0 ? maxWidth / (double) width : 1.0,
                            maxHeight != null && maxHeight > 0 ? maxHeight / (double) height : 1.0);
                    // The decode only ever shrinks the image and keeps its aspect ratio. For
                    // example, a 4000×3000 image with both bounds at 1000 gives scale min(0.25,
                    // 0.333) = 0.25 and a 1000×750 target. A smaller image decodes at its own
                    // size.
                    if (scale < 1.0) {
                        // The int cast truncates, and max(1, ...) stops a very thin side from
                        // reaching zero.
                        decoder.setTargetSize(Math.max(1, (int) (width * scale)), Math.max(1, (int) (height * scale)));
                    }
                });
                // This pixel buffer is not freed here; it is owned by whoever receives pointer.
                long pointer = NativeBuffer.allocate(bitmap.getByteCount());
                bitmap.copyPixelsToBuffer(NativeBuffer.wrap(pointer, bitmap.getByteCount()));
                result = MapsKt.mapOf(new Pair("pointer", pointer), new Pair("width", (long) bitmap.getWidth()),
                        new Pair("height", (long) bitmap.getHeight()), new Pair("rowBytes", (long) bitmap.getRowBytes()));
                // The bitmap is recycled once its pixels have been copied out.
                bitmap.recycle();
            }
        } catch (Exception e) {
            // A failure that happens after a cancel is reported as null, the same as a cancel
            // before decoding.
            result = cancellation.isCanceled() ? null : ResultKt.createFailure(e);
        }
        // Zeroing the address marks the source as freed, so a second pass over this check frees
        // nothing.
        if (source.address != 0L) {
            NativeBuffer.free(source.address);
            source.address = 0L;
        }
        // The key is removed before delivery, so a cancel cannot reach the call once its result is
        // out.
        owner.tasks.remove(key);
        callback.deliver(new BoxedResult(result));
    }
}
