/*
 * Fetches URLs through an OkHttp client and closes the client's disk cache once draining has begun
 * and no call is in flight. fetch counts each call under the lock, attaches the cancellation
 * signal and enqueues the call with a FetchCallback that carries the buffer handler. finishCall
 * undoes one count. drain refuses new fetches and closes the cache at once if nothing is in
 * flight; otherwise finishCall closes it when the count reaches zero. clearCache evicts all
 * entries and reports the cache size measured before eviction.
 */
package app.offline;

import android.os.CancellationSignal;

import bridge.BoxedResult;
import bridge.ResultCallback;
import common.ResultSink;
import net.FetchCallback;
import signals.CancelAction;

import java.io.IOException;
import java.io.UncheckedIOException;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class CacheFetcher implements ImageSource {
    // Calls in flight; once draining, the cache closes when none remain.
    public int activeCalls;
    public boolean draining;
    public final OkHttpClient client;
    public final Object lock;

    public CacheFetcher(OkHttpClient client) {
        this.client = client;
        lock = new Object();
    }

    /**
     * Undoes one count from fetch. Example: draining with two calls open, the first finish leaves
     * 1 and the cache stays open; the second leaves 0 and closes it. The close runs outside the
     * lock, and an IOException is rethrown unchecked.
     */
    public static final void finishCall(CacheFetcher fetcher) {
        boolean shouldClose;
        synchronized (fetcher.lock) {
            int remaining = --fetcher.activeCalls;
            shouldClose = fetcher.draining && remaining == 0;
        }
        if (shouldClose) {
            Cache cache = fetcher.client.cache();
            if (cache != null) {
                try {
                    cache.close();
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
    }

    @Override
    public final void fetch(String url, CancellationSignal cancellation, Function2 onBufferReady, ResultSink onResult) {
        synchronized (this.lock) {
            // Once draining, no new call is counted, so the count can only fall toward zero.
            if (this.draining) { onResult.fail(new IllegalStateException("Client is draining")); return; }
            this.activeCalls++;
        }
        final Request.Builder builder;
        try {
            builder = new Request.Builder().url(url);
        } catch (IllegalArgumentException e) {
            // A malformed URL ends its counted call and fails like any other fetch.
            finishCall(this);
            onResult.fail(e);
            return;
        }
        final Call call = this.client.newCall(builder.build());
        cancellation.setOnCancelListener(new CancelAction(2, call));
        call.enqueue(new FetchCallback(onResult, this, onBufferReady, 18));
    }

    @Override
    public final void drain() {
        synchronized (this.lock) {
            // Repeated drains return early.
            if (this.draining) return;
            this.draining = true;
            boolean last = this.activeCalls == 0;
            if (!last) return;
        }
        final Cache cache = this.client.cache();
        if (cache != null) {
            try {
                cache.close();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    @Override
    public final void clearCache(ResultCallback result) {
        final OkHttpClient client = this.client;
        try {
            final Cache cache = client.cache();
            // A client without a cache fails here and is reported as a failure result, as is any
            // exception from size or evictAll.
            Intrinsics.checkNotNull(cache);
            // The size is read before eviction, so the reported number is what the cache held, as
            // size() measures it.
            long byteCount = cache.size();
            cache.evictAll();
            result.deliver(new BoxedResult(Long.valueOf(byteCount)));
        } catch (Exception error) {
            result.deliver(new BoxedResult(ResultKt.createFailure(error)));
        }
    }
}
