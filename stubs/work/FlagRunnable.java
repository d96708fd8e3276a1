// Stands in for the host's cancel listener of a work future: marks the work cancelled.
package work;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FlagRunnable implements Runnable {
    private final AtomicBoolean cancelled;

    public FlagRunnable(AtomicBoolean cancelled, int kind) {
        this.cancelled = cancelled;
    }

    @Override
    public void run() {
        cancelled.set(true);
    }
}
