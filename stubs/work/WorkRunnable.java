// Stands in for the host's work runner: runs the work unless cancelled and completes the future.
package work;

import futures.FutureCompleter;

import java.util.concurrent.atomic.AtomicBoolean;

public final class WorkRunnable implements Runnable {
    private final AtomicBoolean cancelled;
    private final FutureCompleter completer;
    private final kotlin.jvm.functions.Function0 work;

    public WorkRunnable(AtomicBoolean cancelled, FutureCompleter completer, kotlin.jvm.functions.Function0 work, int kind) {
        this.cancelled = cancelled;
        this.completer = completer;
        this.work = work;
    }

    @Override
    public void run() {
        if (cancelled.get()) {
            return;
        }
        try {
            completer.set(work.invoke());
        } catch (Throwable error) {
            completer.setException(error);
        }
    }
}
