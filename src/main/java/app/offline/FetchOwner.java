/*
 * Tracks fetches that can still be cancelled, by call id, next to a shared pool of decode threads.
 */
package app.offline;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The fetches in flight, by call id, and the threads that decode their images.
 */
public final class FetchOwner {
    /**
     * The pool is static, so every FetchOwner uses the same two threads. They are named
     * offline-decode-1, offline-decode-2 and so on.
     */
    public static final Executor executor = Executors.newFixedThreadPool(2, new ThreadFactoryNamed("offline-decode", new AtomicInteger()));

    /**
     * The map is concurrent because entries are removed on decode threads, such as in DecodeTask,
     * while handlers use it from other threads.
     */
    public final ConcurrentHashMap<Long, CancelHandle> tasks = new ConcurrentHashMap<>();
}
