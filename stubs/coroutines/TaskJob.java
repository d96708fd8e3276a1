// Stands in for kotlinx's Job.
package coroutines;

import kotlinx.coroutines.Job;

public final class TaskJob {
    public final Job job;

    public TaskJob(Job job) {
        this.job = job;
    }
}
