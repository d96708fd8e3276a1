package app.offline;

import functions.Callback;

/**
 * Answers one caller with the cancellation; kind 1 is the only form built.
 */
public final class CancelRunnable implements Runnable {
    public final Callback callback;

    public CancelRunnable(Callback callback, int kind) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.invoke(DownloadCancelled.INSTANCE);
    }
}
