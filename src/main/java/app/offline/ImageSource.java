/*
 * The contract for the HTTP image source. fetch reports bytes to onBufferReady or an error to
 * onResult.
 */
package app.offline;

import android.os.CancellationSignal;

import bridge.ResultCallback;
import common.ResultSink;

import kotlin.jvm.functions.Function2;

/**
 * Fetches images over HTTP.
 */
public interface ImageSource {
    void fetch(String url, CancellationSignal cancellation, Function2 onBufferReady, ResultSink onResult);

    void drain();

    void clearCache(ResultCallback result);
}
