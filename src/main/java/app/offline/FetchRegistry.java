/*
 * Holds the single ImageSource. It reads HttpClientProvider.client when the class loads, so init
 * must have run before that.
 */
package app.offline;

import app.network.HttpClientProvider;

public final class FetchRegistry {
    /** The app's ImageSource, over the shared client and its HTTP cache. */
    public static final ImageSource fetcher = new CacheFetcher(HttpClientProvider.client);
}
