/*
 * Decides from shared static state whether background transfers should be kept alive, then starts
 * or stops the mechanism: a foreground service below API 34, a user-initiated job from 34. update
 * compares active downloads and a timed extra count against running and flips running under the
 * lock. While work remains it posts refreshTask to run again in 90 s, and it refreshes the
 * progress notification. update does nothing until appContext is set. After a user stop,
 * userStopped keeps update from starting again.
 */
package app.offline;

import common.Initializer;
import signals.JobBuilders;
import tasks.HandlerTask;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.alextran.immich.images.OfflineTransferJobService;
import app.alextran.immich.images.OfflineTransferService;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Keeps transfers running in the background through a foreground service or a
 * user-initiated job, and shows their progress notification.
 */
public final class OfflineKeepAlive {
    public static Context appContext;
    /**
     * An elapsedRealtime deadline; extraCount counts toward keeping alive and toward the shown
     * count only before this time.
     */
    public static long expiry;
    public static int extraCount;
    /**
     * Selects the job's required network type: unmetered (2) when set, any network (1) otherwise.
     */
    public static boolean unmetered;
    public static boolean userStopped;
    public static boolean running;
    public static volatile OfflineTransferJobService jobService;
    public static volatile JobParameters jobParams;

    public static final Lazy mainHandler = LazyKt.lazy(new Initializer(24));

    public static final Object lock = new Object();
    /**
     * Starts at -1 so the first notification after a start always differs from it and is posted.
     */
    public static int lastProgress = -1;

    public static final HandlerTask refreshTask = new HandlerTask(3);

    /**
     * Also serves as the job id, so scheduling and cancelling address the same job.
     */
    public static final int NOTIFICATION_ID = 1296650834;

    /**
     * Off the main thread, it posts a task and returns the current flag without waiting. On the
     * main thread, it runs update and returns its answer.
     */
    public static boolean isRunning() {
        if (!Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            ((Handler) mainHandler.getValue()).post(new HandlerTask(4));
            synchronized (lock) {
                return running;
            }
        }
        return update();
    }

    public static boolean update() {
        Context context;
        synchronized (lock) {
            context = appContext;
        }
        if (context == null) {
            return false;
        }
        long now = SystemClock.elapsedRealtime();
        int size;
        // The downloader's lock and this class's lock are taken one after the other, never nested.
        synchronized (OfflineDownloader.lock) {
            size = OfflineDownloader.activeByPath.size();
        }
        boolean shouldRun;
        boolean starting;
        boolean stopping;
        int count;
        synchronized (lock) {
            // Example: extraCount 3, expiry still ahead and no active paths gives shouldRun true
            // and count 3. After expiry, with no downloads, the keep-alive stops.
            boolean extraActive = now < expiry && extraCount > 0;
            shouldRun = !userStopped && (size > 0 || extraActive);
            starting = shouldRun && !running;
            stopping = !shouldRun && running;
            if (starting) {
                running = true;
            }
            if (stopping) {
                running = false;
            }
            count = Math.max(size, extraActive ? extraCount : 0);
        }
        Handler handler = (Handler) mainHandler.getValue();
        // Removing the callback first leaves at most one refresh pending.
        handler.removeCallbacks(refreshTask);
        // Re-checks every 90 s while transfers should run.
        if (shouldRun) {
            ((Handler) mainHandler.getValue()).postDelayed(refreshTask, 90000L);
        }
        if (starting) {
            boolean started;
            try {
                started = start(context);
            } catch (Exception e) {
                Log.w("OfflineKeepAlive", "Could not keep downloads running in the background: " + e);
                started = false;
            }
            // A failed start clears running so that a later update tries again.
            if (!started) {
                synchronized (lock) {
                    running = false;
                }
            }
            return started;
        }
        if (stopping) {
            // Below 34, stopping the service is enough. From 34, an attached job is finished
            // through its own parameters; otherwise any scheduled job with this id is cancelled.
            if (Build.VERSION.SDK_INT < 34) {
                context.stopService(new Intent(context, OfflineTransferService.class));
                return false;
            }
            JobService service = jobService;
            JobParameters params = jobParams;
            if (service != null && params != null) {
                jobParams = null;
                jobService = null;
                service.jobFinished(params, false);
                return false;
            }
            JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
            if (jobScheduler != null) {
                jobScheduler.cancel(NOTIFICATION_ID);
            }
            return false;
        }
        if (shouldRun) {
            // Counts of 10 or more round down to tens, so 7 stays 7 and 47 becomes 40. The
            // notification is only re-posted when this rounded value changes.
            int progress = count < 10 ? count : count / 10 * 10;
            // From 34, the notification is posted only while a job service is attached. From 33,
            // the POST_NOTIFICATIONS permission is also required.
            if (progress != lastProgress
                    && (jobService != null || Build.VERSION.SDK_INT < 34)
                    && (Build.VERSION.SDK_INT < 33
                            || ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED)) {
                lastProgress = progress;
                NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                if (notificationManager != null) {
                    notificationManager.notify(NOTIFICATION_ID, buildNotification(context, count));
                }
            }
        }
        synchronized (lock) {
            return running;
        }
    }

    public static Notification buildNotification(Context context, int i) {
        // 1 gives "1 file to go", 3 gives "3 files to go", and 0 or less gives "Finishing".
        String text = i > 0 ? i + " file" + (i == 1 ? "" : "s") + " to go" : "Finishing";
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Tapping opens the app's launch activity when one exists; without one the notification
        // has no tap action.
        PendingIntent activity = launchIntent != null ? PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT) : null;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "mirrich_offline_transfers");
        builder.mNotification.icon = R.drawable.ic_offline_transfer;
        builder.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength("Saving offline copies");
        builder.mContentText = NotificationCompat.Builder.limitCharSequenceLength(text);
        // The progress bar is indeterminate, and the count appears only in the text.
        builder.setProgress(0, 0, true);
        builder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
        builder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
        builder.mSilent = true;
        builder.mCategory = Notification.CATEGORY_PROGRESS;
        builder.mVisibility = Notification.VISIBILITY_PUBLIC;
        builder.mContentIntent = activity;
        Notification notificationBuild = builder.build();
        Intrinsics.checkNotNullExpressionValue(notificationBuild, "build(...)");
        return notificationBuild;
    }

    /**
     * Builds the notification for a service, using the count update uses: active downloads or the
     * unexpired extra count, whichever is larger.
     */
    public static Notification buildServiceNotification(Service service) {
        int size;
        synchronized (OfflineDownloader.lock) {
            size = OfflineDownloader.activeByPath.size();
        }
        int extra;
        synchronized (lock) {
            extra = SystemClock.elapsedRealtime() < expiry ? extraCount : 0;
        }
        return buildNotification(service, Math.max(size, extra));
    }

    public static void stop(boolean byUser) {
        // Cleared without the lock; both fields are volatile.
        jobService = null;
        jobParams = null;
        synchronized (lock) {
            running = false;
            if (byUser) {
                userStopped = true;
            }
        }
        if (byUser) {
            Log.i("OfflineKeepAlive", "Stopped by the user");
            OfflineDownloader.cancelAll();
        }
    }

    /**
     * Resets lastProgress so the first notification after starting is posted. From 34, returns
     * false if the scheduler is missing, cannot run user-initiated jobs, or rejects the job. Below
     * 34, it starts the foreground service and returns true.
     */
    public static boolean start(Context context) {
        lastProgress = -1;
        if (Build.VERSION.SDK_INT >= 34) {
            JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
            if (jobScheduler != null && jobScheduler.canRunUserInitiatedJobs()) {
                JobInfo.Builder builder = JobBuilders.configure(new JobInfo.Builder(NOTIFICATION_ID,
                        new ComponentName(context, OfflineTransferJobService.class)));
                int networkType;
                synchronized (lock) {
                    networkType = unmetered ? 2 : 1;
                }
                if (jobScheduler.schedule(builder.setRequiredNetworkType(networkType).build()) == JobScheduler.RESULT_SUCCESS) {
                    return true;
                }
            }
            return false;
        }
        context.startForegroundService(new Intent(context, OfflineTransferService.class));
        return true;
    }
}
