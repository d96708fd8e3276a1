/*
 * Names threads from a prefix and a shared counter. Because incrementAndGet runs before use,
 * numbering starts at 1, and the AtomicInteger keeps names unique across threads that share it.
 */
package app.offline;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names its threads prefix-1, prefix-2, and so on.
 */
public final class ThreadFactoryNamed implements ThreadFactory {
    public final String prefix;
    public final AtomicInteger counter;

    public ThreadFactoryNamed(String prefix, AtomicInteger counter) {
        this.prefix = prefix;
        this.counter = counter;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, prefix + "-" + counter.incrementAndGet());
    }
}
