/*
 * Wires the offline feature into the host. attach stores the binding, builds the shared HTTP
 * client with its cache under the app's cache folder, and initializes the store. It then registers
 * a handler for each channel name. The client has to come first because FetchRegistry reads
 * HttpClientProvider.client when it loads, and fetches go through FetchRegistry.
 */
package app.download.bridge;

import android.content.Context;

import app.network.HttpClientProvider;
import app.offline.FetchOwner;
import app.offline.OfflineCancelHandler;
import app.offline.OfflineFetchHandler;
import app.offline.OfflineStore;

import channels.ChannelBinding;

import events.BlobListener;

import io.flutter.plugin.common.BasicMessageChannel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Pair;

/**
 * What the host calls to start the plugin: it attaches the binding, starts the store and
 * registers the channels.
 */
public final class OfflinePlugin {
    /**
     * These are the channel names that attach registers handlers under, plus the app-side STORED
     * channel.
     */
    public static final String TRANSFERS = "offline/transfers";
    public static final String FETCH = "offline/fetch";
    public static final String CANCEL = "offline/cancel";
    /** Where the app receives the stored blobs, as [name, length] lists. */
    public static final String STORED = "offline/stored";

    /** The binding the plugin is attached to. */
    public static volatile ChannelBinding binding;

    public static void attach(ChannelBinding binding) {
        OfflinePlugin.binding = binding;
        Context context = binding.getApplicationContext();
        HttpClientProvider.init(new File(context.getCacheDir(), "http"));
        OfflineStore.initialize(context);
        // The handler for STORED is looked up again for every batch, so a handler registered later
        // still gets the next batch. When no handler is registered, the batch is dropped.
        BlobListener listener = blobs -> {
            BasicMessageChannel.MessageHandler<Object> app = (BasicMessageChannel.MessageHandler<Object>) binding.handler(STORED);
            if (app != null) {
                List<Object> message = new ArrayList<>();
                for (Pair blob : blobs) {
                    message.add(Arrays.asList(blob.getFirst(), blob.getSecond()));
                }
                // The app's reply is ignored.
                app.onMessage(message, reply -> {});
            }
        };
        binding.register(TRANSFERS, new DownloadMethodHandler(binding, listener, context, 1));
        // The fetch and cancel handlers share one FetchOwner, so both work on the same task map
        // keyed by call id.
        FetchOwner owner = new FetchOwner();
        binding.register(FETCH, new OfflineFetchHandler(owner));
        binding.register(CANCEL, new OfflineCancelHandler(owner));
    }
}
