// Stands in for the host's canceller of a job; kind 2 is the only form built.
package jobs;

import kotlinx.coroutines.Job;

public final class JobCanceller implements Runnable {
    private final Job job;

    public JobCanceller(int kind, Job job) {
        this.job = job;
    }

    @Override
    public void run() {
        if (job != null) {
            job.cancel(null);
        }
    }
}
