// Stands in for the host's canceller of a job; kind 2 is the only form built.
package jobs;

import coroutines.TaskJob;

public final class JobCanceller implements Runnable {
    private final TaskJob job;

    public JobCanceller(int kind, TaskJob job) {
        this.job = job;
    }

    @Override
    public void run() {
        if (job != null) {
            job.job.cancel(null);
        }
    }
}
