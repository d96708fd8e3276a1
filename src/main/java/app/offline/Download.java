/*
 * Mutable record for one keyed transfer. The target file, mode, validator and resume flag are
 * fixed at construction. The call, the completion flags, the pending callbacks and the parent link
 * change as the transfer runs.
 */
package app.offline;

import java.io.File;
import java.util.LinkedHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.Call;

/**
 * State of one download.
 */
public final class Download {

    public final String key;

    public final File target;

    public final DownloadMode sink;

    public final String validator;

    public final boolean resumable;

    /**
     * Volatile so other threads see the current call and the finished flag without taking a lock.
     */
    public volatile Call call;

    public volatile boolean finished;

    public boolean cancelled;

    public boolean started;

    /**
     * Callbacks keyed by string and kept in insertion order.
     */
    public final LinkedHashMap<String, Function1<DownloadResult, Unit>> pending = new LinkedHashMap<>();

    public Download parent;

    public Download(String key, File target, DownloadMode sink, String validator, boolean resumable) {
        this.key = key;
        this.target = target;
        this.sink = sink;
        this.validator = validator;
        this.resumable = resumable;
    }
}
