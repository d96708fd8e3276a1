/*
 * Holds the CancellationSignal that FetchOwner.tasks keeps for each call id.
 */
package app.offline;

import android.os.CancellationSignal;

/**
 * What cancels one fetch.
 */
public final class CancelHandle {
    public final CancellationSignal signal;

    public CancelHandle(CancellationSignal signal) {
        this.signal = signal;
    }
}
