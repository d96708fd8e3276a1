/*
 * Adapts the platform's android.net.http response info to org.chromium.net's UrlResponseInfo by
 * delegating the URL and status code to the wrapped object. Instances come only from from(),
 * because the constructor is private.
 */
package app.download.bridge;

import android.net.http.UrlResponseInfo;

/**
 * The platform engine's response info in the form the callback takes.
 */
public final class ResponseInfoAdapter extends org.chromium.net.UrlResponseInfo {
    public final UrlResponseInfo info;

    private ResponseInfoAdapter(UrlResponseInfo info) {
        this.info = info;
    }

    public static ResponseInfoAdapter from(UrlResponseInfo info) {
        return new ResponseInfoAdapter(info);
    }

    @Override
    public String getUrl() {
        return info.getUrl();
    }

    @Override
    public int getHttpStatusCode() {
        return info.getHttpStatusCode();
    }
}
