/*
 * Rebuilds the store's in-memory index at startup. It scans pinned/ one folder level per bucket
 * and takes the nameHash of each finished blob's name.
 */
package startup;

import app.alextran.immich.images.OfflineNaming;
import app.offline.OfflineStore;

import java.io.File;
import java.util.ArrayList;

/**
 * Loads the index: every blob under pinned/ joins knownHashes, then the store is marked
 * initialized. kind 9 is the only form built.
 */
public final class CopyTask implements Runnable {
    public final File root;
    public final File pinned;

    public CopyTask(int kind, File root, File pinned) {
        this.root = root;
        this.pinned = pinned;
    }

    @Override
    public void run() {
        // The hashes are gathered without the lock, so the directory scan does not hold up other
        // users of the store.
        ArrayList<Long> hashes = new ArrayList<>();
        File[] buckets = pinned.listFiles();
        // listFiles returns null for a missing or unreadable folder, and that case is treated as
        // empty.
        for (File bucket : buckets == null ? new File[0] : buckets) {
            File[] blobs = bucket.listFiles();
            for (File blob : blobs == null ? new File[0] : blobs) {
                // A .part file is a blob still being written.
                if (blob.isFile() && !blob.getName().endsWith(".part")) {
                    // A blob that sits directly in pinned/ is not a bucket, so it lists as null
                    // and adds nothing.
                    hashes.add(OfflineNaming.nameHash(blob.getName()));
                }
            }
        }
        // knownHashes and initialized change together under OfflineStore.lock, so a reader holding
        // the lock sees both changes or neither.
        OfflineStore.lock.lock();
        try {
            OfflineStore.knownHashes.addAll(hashes);
            OfflineStore.initialized = true;
        } finally {
            OfflineStore.lock.unlock();
        }
    }
}
