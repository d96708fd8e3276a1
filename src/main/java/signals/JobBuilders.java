/*
 * Marks a JobInfo builder as user-initiated and returns the same builder for chaining.
 */
package signals;

import android.app.job.JobInfo;

public final class JobBuilders {
    /** Makes the job user-initiated. */
    public static JobInfo.Builder configure(JobInfo.Builder builder) {
        return builder.setUserInitiated(true);
    }
}
