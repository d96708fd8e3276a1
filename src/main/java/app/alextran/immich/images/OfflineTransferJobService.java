/*
 * On API 34 and up, runs transfers as a user-initiated job. Starting the job stores the service
 * and its parameters in OfflineKeepAlive's shared fields and attaches the keep-alive notification,
 * which is removed when the job ends.
 */
package app.alextran.immich.images;

import android.app.job.JobParameters;
import android.app.job.JobService;

import app.offline.OfflineKeepAlive;

/**
 * Keeps transfers alive from API 34 as a user-initiated job.
 */
public final class OfflineTransferJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        OfflineKeepAlive.jobService = this;
        OfflineKeepAlive.jobParams = params;
        setNotification(params, OfflineKeepAlive.NOTIFICATION_ID, OfflineKeepAlive.buildServiceNotification(this), JOB_END_NOTIFICATION_POLICY_REMOVE);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        OfflineKeepAlive.stop(params.getStopReason() == JobParameters.STOP_REASON_USER);
        // False tells the system not to reschedule the stopped job.
        return false;
    }
}
