/*
 * When run, passes its download to the shared OfflineDownloader's finishTask.
 */
package app.offline;

/**
 * Runs a light download at once; kind 0 is the only form built.
 */
public final class TaskRunnable implements Runnable {
    public final Download download;

    public TaskRunnable(Download download, int kind) {
        this.download = download;
    }

    @Override
    public void run() {
        OfflineDownloader.INSTANCE.finishTask(download);
    }
}
