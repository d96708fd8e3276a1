/*
 * A runnable for the main-thread handler. Kind 2 flushes completed blobs to the store's listener,
 * and any other kind refreshes OfflineKeepAlive.
 */
package tasks;

import app.offline.OfflineKeepAlive;
import app.offline.OfflineStore;

import events.BlobListener;

import java.util.ArrayList;

import kotlin.Pair;

/**
 * kind 2 hands the blobs written since the last flush to the store's listener; 3 and 4 update the
 * keep-alive on the main thread.
 */
public final class HandlerTask implements Runnable {
    public final int kind;

    public HandlerTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 2) {
            OfflineKeepAlive.update();
            return;
        }
        ArrayList<Pair> blobs;
        BlobListener listener;
        // completed is copied and cleared, and flushScheduled reset, under one lock. A completion
        // that arrives afterwards therefore schedules a new flush, and no entry is lost between
        // batches.
        OfflineStore.lock.lock();
        try {
            blobs = new ArrayList<>(OfflineStore.completed);
            OfflineStore.completed.clear();
            OfflineStore.flushScheduled = false;
            listener = OfflineStore.listener;
        } finally {
            OfflineStore.lock.unlock();
        }
        // The listener is called after the lock is released, so its work does not hold up the
        // store.
        if (listener != null) {
            listener.onStored(blobs);
        }
    }
}
