// Stands in for Cronet's UrlResponseInfo.
package org.chromium.net;

public abstract class UrlResponseInfo {
    public abstract String getUrl();

    public abstract int getHttpStatusCode();
}
