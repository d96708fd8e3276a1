package app.offline;

import android.os.CancellationSignal;

import bridge.ResultCallback;
import common.ResultSink;

/**
 * Fetches images over HTTP.
 */
public interface ImageSource {
    void fetch(String url, CancellationSignal cancellation, R8.e_2 onBufferReady, ResultSink onResult);

    void drain();

    void clearCache(ResultCallback result);
}
