/*
 * When run, passes the shared DownloadCancelled value to the stored callback and ignores what it
 * returns.
 */
package app.offline;

import kotlin.jvm.functions.Function1;

/**
 * Answers one caller with the cancellation; kind 1 is the only form built.
 */
public final class CancelRunnable implements Runnable {
    public final Function1 callback;

    public CancelRunnable(Function1 callback, int kind) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.invoke(DownloadCancelled.INSTANCE);
    }
}
