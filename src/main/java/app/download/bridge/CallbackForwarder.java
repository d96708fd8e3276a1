/*
 * Pairs an org.chromium.net request callback with the request it belongs to. Both fields are fixed
 * at construction.
 */
package app.download.bridge;

import org.chromium.net.UrlRequest;

/**
 * The callback that HTTP engine events are forwarded to, with its request.
 */
public final class CallbackForwarder {
    public final UrlRequest.Callback callback;
    public final UrlRequest request;

    public CallbackForwarder(UrlRequest.Callback callback, UrlRequest request) {
        this.callback = callback;
        this.request = request;
    }
}
