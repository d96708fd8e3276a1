/*
 * Creates the shared client only once, so later init calls keep the first cache folder.
 */
package app.network;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * The app's shared OkHttpClient, with an HTTP cache in the folder the start gives it.
 */
public final class HttpClientProvider {
    public static OkHttpClient client;

    public static synchronized void init(File cacheDir) {
        if (client == null) {
            // The cache is capped at 64 × 1024 × 1024 bytes, which is 64 MiB.
            client = new OkHttpClient.Builder().cache(new Cache(cacheDir, 64L * 1024 * 1024)).build();
        }
    }
}
