/*
 * Covers OfflineStore, OfflineKeepAlive and the two transfer services. setUp clears their static
 * state, seeds a partial folder with an orphan .part, a .part with its .meta, and one pinned blob,
 * then attaches the plugin and waits for the store to index. Tests check the startup cleanup and
 * index, the user-initiated keep-alive job and its notification text, the user stop that cancels
 * downloads, the index calls over the channel, and the delayed, batched notice of newly written
 * blobs.
 */
package app.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.os.Looper;

import app.Answer;
import app.alextran.immich.NativeBuffer;
import app.alextran.immich.images.OfflineNaming;
import app.alextran.immich.images.OfflineTransferJobService;
import app.alextran.immich.images.OfflineTransferService;
import app.download.bridge.OfflinePlugin;

import buffers.NativeRef;

import channels.CallHandler;
import channels.CallRequest;
import channels.ChannelBinding;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.util.ReflectionHelpers;

import kotlin.Pair;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StoreTest.UserJobs.class)
public class StoreTest {
    /** The host answers false to user-initiated jobs; this test's device allows them. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class UserJobs extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        @Implementation
        protected boolean canRunUserInitiatedJobs() {
            return true;
        }
    }

    private Application app;
    private CallHandler handler;
    /**
     * Pairs the store listener receives, filled directly once setUp replaces the listener.
     */
    private final List<Pair> stored = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Granting POST_NOTIFICATIONS lets the keep-alive notification be posted and recorded by
        // the shadow.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        // These statics outlive a single test, so each test starts from cleared values.
        OfflineDownloader.appContext = null;
        OfflineKeepAlive.appContext = null;
        OfflineKeepAlive.userStopped = false;
        OfflineKeepAlive.running = false;
        OfflineStore.initialized = false;
        File partial = new File(app.getFilesDir(), "mirrich_blobs/partial");
        partial.mkdirs();
        // stale.part has no .meta and should be deleted at start; kept.part has one and should
        // stay.
        Files.write(new File(partial, "stale.part").toPath(), new byte[] {1});
        Files.write(new File(partial, "kept.part").toPath(), new byte[] {1});
        Files.write(new File(partial, "kept.meta").toPath(), "\"v1\"".getBytes());
        // A blob in pinned bucket folder 00 that the startup index should learn under the name
        // "old".
        File blob = new File(app.getFilesDir(), "mirrich_blobs/pinned/00/old");
        blob.getParentFile().mkdirs();
        Files.write(blob.toPath(), new byte[] {1});
        ChannelBinding binding = new ChannelBinding(app);
        OfflinePlugin.attach(binding);
        handler = (CallHandler) binding.handler(OfflinePlugin.TRANSFERS);
        call("listen", null);
        binding.register(OfflinePlugin.STORED, (io.flutter.plugin.common.BasicMessageChannel.MessageHandler<Object>) (m, r) -> stored.add(null));
        // Replacing the listener after listen sends store notices straight into stored, bypassing
        // the channel handler registered just above.
        OfflineStore.listener = stored::addAll;
        Answer.waitFor(() -> OfflineStore.initialized);
    }

    private Object call(String method, Object args) {
        Answer answer = new Answer();
        handler.onMethodCall(new CallRequest(method, args), answer);
        // Blocks for the reply and returns only its value.
        return answer.await().value;
    }

    private static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /**
     * Builds JobParameters by reflection from the constructor with the most parameters, then sets
     * the stop reason through setStopReason(int, int, String).
     */
    private static JobParameters params(int stopReason) throws Exception {
        Constructor<?> widest = null;
        for (Constructor<?> c : JobParameters.class.getDeclaredConstructors()) {
            if (widest == null || c.getParameterCount() > widest.getParameterCount()) {
                widest = c;
            }
        }
        Object[] args = new Object[widest.getParameterCount()];
        Class<?>[] types = widest.getParameterTypes();
        for (int i = 0; i < args.length; i++) {
            // Parameters are filled by type, 0 for int, false for boolean and null otherwise, so
            // the same code works whatever that constructor's signature is.
            args[i] = types[i] == int.class ? (Object) 0 : types[i] == boolean.class ? (Object) false : null;
        }
        widest.setAccessible(true);
        JobParameters params = (JobParameters) widest.newInstance(args);
        ReflectionHelpers.callInstanceMethod(params, "setStopReason",
                ReflectionHelpers.ClassParameter.from(int.class, stopReason), ReflectionHelpers.ClassParameter.from(int.class, 0),
                ReflectionHelpers.ClassParameter.from(String.class, ""));
        return params;
    }

    @Test
    public void storeStartMakesFoldersChannelCleanupAndIndex() {
        assertTrue(new File(app.getFilesDir(), "mirrich_blobs/pinned").isDirectory());
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("mirrich_offline_transfers"));
        // Cleanup runs in the background, so the test waits for the orphan to disappear.
        Answer.waitFor(() -> !new File(OfflineDownloader.storeDir, "stale.part").exists());
        assertTrue(new File(OfflineDownloader.storeDir, "kept.part").exists());
        assertTrue(OfflineStore.knownHashes.contains(OfflineNaming.nameHash("old")));
    }

    @Test
    public void keepAliveStartsTheUserJobAndStopsIt() throws Exception {
        // keepAlive with a pending count answers true and schedules a user-initiated job under
        // NOTIFICATION_ID.
        assertEquals(true, call("keepAlive", Map.of("pending", 5, "wifiOnly", true)));
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        assertTrue(scheduler.getPendingJob(OfflineKeepAlive.NOTIFICATION_ID).isUserInitiated());
        OfflineTransferJobService job = Robolectric.buildService(OfflineTransferJobService.class).create().get();
        // Starting the job lets update report true and post the notification.
        job.onStartJob(params(0));
        assertTrue(OfflineKeepAlive.update());
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals("5 files to go", text(shadowOf(manager).getNotification(OfflineKeepAlive.NOTIFICATION_ID)));
        // An empty map stops keep-alive, answering false and finishing the running job.
        assertEquals(false, call("keepAlive", Map.of()));
        assertTrue(shadowOf(job).getIsJobFinished());
    }

    @Test
    public void updateRoundsTheCountAndHonoursTheUserStop() {
        OfflineKeepAlive.jobService = Robolectric.buildService(OfflineTransferJobService.class).create().get();
        call("keepAlive", Map.of("pending", 41));
        call("keepAlive", Map.of("pending", 43));
        call("keepAlive", Map.of("pending", 47));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // After counts 41, 43 and 47 the shown text is "43 files to go", not the last count.
        assertEquals("43 files to go", text(shadowOf(manager).getNotification(OfflineKeepAlive.NOTIFICATION_ID)));
        // One gives the singular "file", and zero gives "Finishing".
        assertEquals("1 file to go", text(OfflineKeepAlive.buildNotification(app, 1)));
        assertEquals("Finishing", text(OfflineKeepAlive.buildNotification(app, 0)));
        OfflineKeepAlive.stop(true);
        // After stop(true), update refuses and answers false.
        assertFalse(OfflineKeepAlive.update());
    }

    @Test
    public void servicesPostTheNotificationAndAUserStopCancelsDownloads() throws Exception {
        OfflineKeepAlive.extraCount = 2;
        OfflineKeepAlive.expiry = Long.MAX_VALUE;
        OfflineTransferService service = Robolectric.buildService(OfflineTransferService.class).create().startCommand(0, 1).get();
        // The started service shows extraCount 2 as "2 files to go" in its foreground
        // notification.
        assertEquals("2 files to go", text(shadowOf(service).getLastForegroundNotification()));
        Download download = new Download("http://localhost/x", new File(app.getFilesDir(), "x"), DownloadMode.HEAVY, null, false);
        List<Object> answers = new ArrayList<>();
        // A pending caller keyed "x" records whatever result the cancel sends it.
        download.pending.put("x", result -> {
            answers.add(result);
            return kotlin.Unit.INSTANCE;
        });
        // activeByPath is edited under OfflineDownloader.lock.
        synchronized (OfflineDownloader.lock) {
            OfflineDownloader.activeByPath.put(download.target.getPath(), download);
        }
        Robolectric.buildService(OfflineTransferJobService.class).create().get().onStopJob(params(JobParameters.STOP_REASON_USER));
        // Idling the main looper runs any work the stop posted there before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(OfflineKeepAlive.userStopped);
        // The user stop answers the pending caller with DownloadCancelled.
        assertEquals(List.of(DownloadCancelled.INSTANCE), answers);
    }

    @Test
    public void indexCallsLearnForgetAndReload() {
        long hash = OfflineNaming.nameHash("a");
        call("noteStored", List.of("a"));
        assertTrue(OfflineStore.knownHashes.contains(hash));
        // A null argument leaves the index unchanged.
        call("noteRemoved", null);
        assertTrue(OfflineStore.knownHashes.contains(hash));
        call("noteRemoved", List.of("a"));
        assertFalse(OfflineStore.knownHashes.contains(hash));
        assertNotNull(call("freeSpace", null));
        call("noteStored", List.of("b"));
        // forgetAll rebuilds the index from disk: "b" was only noted and is gone, while "old" is
        // on disk and comes back.
        call("forgetAll", null);
        Answer.waitFor(() -> OfflineStore.initialized);
        assertFalse(OfflineStore.knownHashes.contains(OfflineNaming.nameHash("b")));
        assertTrue(OfflineStore.knownHashes.contains(OfflineNaming.nameHash("old")));
        OfflineStore.root = null;
        // With root cleared, freeSpace answers null.
        assertNull(call("freeSpace", null));
    }

    @Test
    public void writtenBlobsReachTheListenerOnceABurst() throws Exception {
        File first = OfflineStore.bucketFile("one");
        // The bucket folder is OfflineNaming.bucket of the name as two-digit lowercase hex.
        assertEquals(new File(OfflineStore.pinnedDir, String.format("%02x", OfflineNaming.bucket("one"))), first.getParentFile());
        for (String name : List.of("one", "two")) {
            // Each blob is a 3-byte native buffer holding 7, 8, 9.
            long address = NativeBuffer.allocate(3);
            NativeBuffer.wrap(address, 3).put(new byte[] {7, 8, 9});
            OfflineStore.writeBlob(new NativeRef(address, 3), 3, OfflineStore.bucketFile(name), name);
        }
        assertEquals(3, Files.readAllBytes(first.toPath()).length);
        assertTrue(OfflineStore.knownHashes.contains(OfflineNaming.nameHash("two")));
        // Nothing reaches the listener by 1.9 s; by 2.1 s both writes arrive together in one call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(stored.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("[(one, 3), (two, 3)]", stored.toString());
    }
}
