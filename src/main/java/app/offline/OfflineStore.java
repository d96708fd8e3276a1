/*
 * Manages the files of offline copies under the app's files directory. initialize sets the blob
 * root and the pinned directory and, while the downloader has no app context, sets up the
 * downloader and keep-alive state. It then queues a copy task on the single dispatcher thread.
 * writeBlob writes a native buffer to a temporary file, syncs it and renames it into place. It
 * then records the name's hash and the finished entry under the lock and schedules a delayed
 * wake-up on the main thread. The lock guards the directory fields, the hash set and the completed
 * list.
 */
package app.offline;

import common.Initializer;
import bridge.CallbackRegistry;
import threads.FileTask;
import startup.CopyTask;
import tasks.HandlerTask;
import buffers.NativeRef;
import events.BlobListener;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import app.alextran.immich.NativeBuffer;
import app.alextran.immich.images.OfflineNaming;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * The files of the offline copies on disk.
 */
public abstract class OfflineStore {
    /**
     * Set under the lock by initialize; until then pinnedDir is null and bucketFile returns null.
     */
    public static File root;
    public static File pinnedDir;
    public static boolean initialized;
    public static boolean flushScheduled;

    public static BlobListener listener;

    public static final ExecutorService workers = Executors.newFixedThreadPool(4);
    public static final ExecutorService writer = Executors.newSingleThreadExecutor();

    public static final ExecutorService dispatcher = Executors.newSingleThreadExecutor();

    // Guards the store's mutable state.
    public static final ReentrantLock lock = new ReentrantLock();
    /**
     * Hashes of known file names; a name whose hash cannot be computed is recorded as 0.
     */
    public static final HashSet knownHashes = new HashSet<>();
    /**
     * Name and byte length of each blob that writeBlob has stored.
     */
    public static final ArrayList completed = new ArrayList<>();
    public static final HashSet pendingNames = new HashSet<>();

    public static final Lazy mainHandler = LazyKt.lazy(new Initializer(23));

    public static final byte[] jxlSignature = {0, 0, 0, 12, 74, 88, 76, 32, 13, 10, -121, 10};

    /**
     * Returns true for a missing or empty media type, any image/ type or application/octet-stream,
     * and for video/ types only when allowVideo is set. Parameters after ';' and letter case are
     * ignored, so "Video/MP4; codecs=x" passes only with allowVideo.
     */
    public static boolean isMediaMime(String contentType, boolean allowVideo) {
        if (contentType == null) return true;
        String mediaType = StringsKt.trim((CharSequence) StringsKt.substringBefore(contentType, ';', contentType)).toString();
        if (mediaType == null) return true;
        String lowerCase2 = mediaType.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase2, "toLowerCase(...)");
        if (lowerCase2.length() == 0
                || StringsKt.startsWith(lowerCase2, "image/", false)
                || lowerCase2.equals("application/octet-stream")) {
            return true;
        }
        return allowVideo && StringsKt.startsWith(lowerCase2, "video/", false);
    }

    public static void recordHashes(List names) {
        lock.lock();
        try {
            // Unchecked cast: the list must hold only strings.
            for (String name : (List<String>) names) {
                long hash = 0L;
                try {
                    // A naming failure is swallowed, and 0 is added in place of the hash.
                    hash = OfflineNaming.nameHash(name);
                } catch (Throwable unused) {
                }
                knownHashes.add(hash);
            }
        } finally {
            lock.unlock();
        }
    }

    public static File bucketFile(String name) {
        File pinned = pinnedDir;
        if (pinned != null) {
            String bucket = null;
            try {
                // The subdirectory is the name's bucket as two-digit lowercase hex, so bucket 10
                // gives "0a". Any naming failure makes the method return null.
                bucket = String.format("%02x", OfflineNaming.bucket(name));
            } catch (Throwable unused) {
            }
            if (bucket != null) {
                return new File(new File(pinned, bucket), name);
            }
        }
        return null;
    }

    public static void initialize(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        File file = new File(context.getFilesDir(), "mirrich_blobs");
        // Reading the field initializes the downloader class.
        Lazy downloaderState = OfflineDownloader.mainHandler;
        // This setup runs only while the downloader has no app context, so repeated calls skip it
        // but still reset the directories below.
        if (OfflineDownloader.appContext == null) {
            OfflineDownloader.appContext = context.getApplicationContext();
            File partial = OfflineDownloader.storeDir = new File(file, "partial");
            CallbackRegistry registry = CallbackRegistry.INSTANCE;
            Initializer registryListener = new Initializer(22);
            synchronized (registry) {
                CallbackRegistry.listeners.add(registryListener);
            }
            Object keepAliveLock = OfflineKeepAlive.lock;
            // The labelled block skips channel setup when the keep-alive context is already set,
            // yet still starts the thread for the partial directory.
            keepAlive: {
                synchronized (keepAliveLock) {
                    if (OfflineKeepAlive.appContext != null) {
                        break keepAlive;
                    }
                    OfflineKeepAlive.appContext = context.getApplicationContext();
                }
                Context applicationContext = context.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                NotificationManager systemService = applicationContext.getSystemService(NotificationManager.class);
                if (systemService != null && systemService.getNotificationChannel("mirrich_offline_transfers") == null) {
                    // A low-importance channel is created only when none exists under this id.
                    NotificationChannel channel = new NotificationChannel("mirrich_offline_transfers", "Offline copies", NotificationManager.IMPORTANCE_LOW);
                    channel.setDescription("Shown while offline copies download in the background");
                    channel.setShowBadge(false);
                    systemService.createNotificationChannel(channel);
                }
            }
            Thread thread = new Thread(new FileTask(18, partial));
            // A daemon thread does not keep the JVM from exiting.
            thread.setDaemon(true);
            thread.start();
        }
        File pinned = new File(file, "pinned");
        lock.lock();
        try {
            root = file;
            pinnedDir = pinned;
        } finally {
            lock.unlock();
        }
        // mkdirs runs outside the lock and has no effect when the directory already exists.
        pinned.mkdirs();
        String probe = null;
        try {
            // Probes the native naming with a fixed URL; only a throw or a null result matters.
            probe = OfflineNaming.fileName("https://offline.invalid/api/assets/x/thumbnail");
        } catch (Throwable unused) {
        }
        if (probe == null) {
            Log.e("OfflineStore", "The native core's naming is unavailable; offline copies cannot be read or stored");
        }
        // The single-thread dispatcher runs its tasks one at a time in submission order.
        dispatcher.execute(new CopyTask(9, file, pinned));
    }

    public static void scheduleWakeup() {
        lock.lock();
        boolean scheduled;
        try {
            scheduled = flushScheduled;
            flushScheduled = true;
        } finally {
            lock.unlock();
        }
        // Only the caller that changed the flag from false posts the 2 s delayed task; while the
        // flag stays set, later calls post nothing.
        if (scheduled) {
            return;
        }
        ((Handler) mainHandler.getValue()).postDelayed(new HandlerTask(2), 2000L);
    }

    public static void writeBlob(NativeRef buffer, int length, File destination, String name) {
        // A non-empty destination is left untouched; a zero-length file is overwritten.
        if (destination.length() > 0L) {
            return;
        }
        File parentFile = destination.getParentFile();
        if (parentFile != null) {
            parentFile.mkdirs();
        }
        // Writing to name.part beside the destination keeps a partial write from ever appearing
        // under the final name.
        File file = new File(destination.getParentFile(), name.concat(".part"));
        FileOutputStream fileOutputStream;
        try {
            fileOutputStream = new FileOutputStream(file);
        } catch (Throwable unused) {
            file.delete();
            return;
        }
        try {
            ByteBuffer bytes = NativeBuffer.wrap(buffer.address, length);
            // Loops because a channel write may take fewer bytes than remain.
            while (bytes.hasRemaining()) {
                fileOutputStream.getChannel().write(bytes);
            }
            // Syncing before the rename makes the data durable before the final name points at it.
            fileOutputStream.getFD().sync();
        } catch (Throwable error) {
            try {
                // closeFinally closes the stream and keeps the write error as the primary one; the
                // part file is then removed.
                CloseableKt.closeFinally(fileOutputStream, error);
            } catch (Throwable unused) {
            }
            file.delete();
            return;
        }
        try {
            fileOutputStream.close();
            // A failed rename removes the part file and records nothing.
            if (!file.renameTo(destination)) {
                file.delete();
                return;
            }
        } catch (Throwable unused) {
            file.delete();
            return;
        }
        lock.lock();
        try {
            long hash = 0L;
            try {
                hash = OfflineNaming.nameHash(name);
            } catch (Throwable unused) {
            }
            knownHashes.add(hash);
            // Records the length passed in, not the size of the file on disk.
            completed.add(new Pair(name, Long.valueOf(length)));
        } finally {
            lock.unlock();
        }
        // Called after the lock is released; scheduleWakeup takes the lock itself.
        scheduleWakeup();
    }
}
