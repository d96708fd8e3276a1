/*
 * Handles the OkHttp callback for one image fetch. On success, the response body is copied into
 * freshly allocated native memory and passed, with its Content-Type, to onBufferReady. A transport
 * failure or a non-2xx status goes to onResult. Every path ends with CacheFetcher.finishCall in a
 * finally block.
 */
package net;

import app.alextran.immich.NativeBuffer;
import app.offline.CacheFetcher;

import buffers.NativeRef;
import common.ResultSink;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import kotlin.jvm.functions.Function2;

/**
 * Puts a fetched body into native memory for onBufferReady, or reports the failure; either way the
 * fetcher's call ends once. kind 18 is the only form built.
 */
public final class FetchCallback implements Callback {
    public final ResultSink onResult;
    public final CacheFetcher fetcher;
    public final Function2 onBufferReady;

    public FetchCallback(ResultSink onResult, CacheFetcher fetcher, Function2 onBufferReady, int kind) {
        this.onResult = onResult;
        this.fetcher = fetcher;
        this.onBufferReady = onBufferReady;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        try {
            onResult.fail(e);
        } finally {
            // The finally block runs finishCall even when fail throws.
            CacheFetcher.finishCall(fetcher);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        // try-with-resources closes the response and its body on every path, including the early
        // return.
        try (response) {
            // isSuccessful covers codes 200 to 299, so a 404, for example, fails with "HTTP 404".
            if (!response.isSuccessful()) {
                onResult.fail(new IOException("HTTP " + response.code()));
                return;
            }
            byte[] bytes = response.body().bytes();
            NativeRef ref = new NativeRef(NativeBuffer.allocate(bytes.length), bytes.length);
            NativeBuffer.wrap(ref.address, bytes.length).put(bytes);
            onBufferReady.invoke(ref, response.header("Content-Type"));
        } catch (Exception e) {
            // An exception thrown by onBufferReady also ends up here, so a failing consumer is
            // reported through onResult.
            onResult.fail(e);
        } finally {
            CacheFetcher.finishCall(fetcher);
        }
    }
}
