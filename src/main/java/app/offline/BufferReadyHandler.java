/*
 * Takes a fetched native buffer and its media type and decides how the result reaches the caller.
 * If the fetch was cancelled, it frees the buffer and delivers null. A JPEG XL body is queued as a
 * JxlDecodeTask. Other bodies are queued as a DecodeTask when native handling isn't preferred and
 * the device runs API 29 or later. Otherwise the raw pointer and length are delivered unchanged.
 * Both paths that deliver here remove the fetch's entry, keyed by key, from the owner's task map.
 */
package app.offline;

import android.os.Build;
import android.os.CancellationSignal;

import buffers.NativeRef;
import bridge.BoxedResult;
import bridge.ResultCallback;

import app.alextran.immich.NativeBuffer;

import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class BufferReadyHandler implements Function2 {
    public final CancellationSignal cancellation;
    public final FetchOwner owner;
    public final long key;
    public final ResultCallback callback;
    /**
     * When true, the raw buffer is returned even on API 29 or later, unless the body is JPEG XL.
     */
    public final boolean preferNative;
    public final Long maxWidth;
    public final Long maxHeight;

    public BufferReadyHandler(CancellationSignal cancellation, FetchOwner owner, long key, ResultCallback callback, boolean preferNative, Long maxWidth, Long maxHeight) {
        this.cancellation = cancellation;
        this.owner = owner;
        this.key = key;
        this.callback = callback;
        this.preferNative = preferNative;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    @Override
    public final Object invoke(Object a, Object b) {
        final FetchOwner owner = this.owner;
        final ConcurrentHashMap concurrentHashMap = owner.tasks;
        final NativeRef ref = (NativeRef) a;
        final String mediaType = (String) b;
        final Executor executor = FetchOwner.executor;
        Intrinsics.checkNotNullParameter(ref, "buffer");
        final CancellationSignal cancellation = this.cancellation;
        boolean canceled = cancellation.isCanceled();
        String lowerCase = null;
        final long key = this.key;
        final ResultCallback callback = this.callback;

        if (canceled) {
            concurrentHashMap.remove(Long.valueOf(key));
            long address = ref.address;
            // Zeroing the address after freeing marks the buffer as released, so code that checks
            // for a non-zero address will not free it again.
            if (address != 0L) { NativeBuffer.free(address); ref.address = 0L; }
            // A cancelled fetch reports a null result, not a failure.
            callback.deliver(new BoxedResult(null));
        } else {
            // Reading the field initializes MimeTypes.
            Set supported = MimeTypes.SUPPORTED;
            if (mediaType != null) {
                // Drops any parameters after ';' and the surrounding spaces, then lowercases with
                // Locale.ROOT, so "Image/JXL; charset=x" becomes "image/jxl".
                final String type = StringsKt.trim((CharSequence) StringsKt.substringBefore(mediaType, ';', mediaType)).toString();
                if (type != null) {
                    lowerCase = type.toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                }
            }
            // A null media type leaves lowerCase null, which never matches, so such a body takes
            // one of the other two paths.
            final boolean isJxl = Intrinsics.areEqual(lowerCase, "image/jxl");
            final Long maxWidth = this.maxWidth;
            final Long maxHeight = this.maxHeight;
            if (isJxl) {
                executor.execute(new JxlDecodeTask(cancellation, ref, maxWidth, maxHeight, owner, key, callback));
            } else if (!this.preferNative && Build.VERSION.SDK_INT >= 29) {
                // DecodeTask takes maxHeight ahead of maxWidth in its constructor, the reverse of
                // JxlDecodeTask.
                executor.execute(new DecodeTask(cancellation, mediaType, ref, maxHeight, maxWidth, owner, key, callback));
            } else {
                concurrentHashMap.remove(Long.valueOf(key));
                // The buffer is not freed on this path, so the receiver gets a live pointer
                // together with its byte length.
                callback.deliver(new BoxedResult(MapsKt.mapOf(new Pair("pointer", Long.valueOf(ref.address)),
                        new Pair("length", Long.valueOf(ref.length)))));
            }
        }
        return Unit.INSTANCE;
    }
}
