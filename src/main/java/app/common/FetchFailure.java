/*
 * Acts as the failure sink of one fetch. It removes the call's entry from the owner's task map, so
 * the call can no longer be cancelled, and then delivers a boxed result.
 */
package app.common;

import android.os.CancellationSignal;

import app.offline.FetchOwner;

import bridge.BoxedResult;
import bridge.ResultCallback;
import common.ResultSink;

import kotlin.ResultKt;

/**
 * Ends a failed fetch: drops its task and delivers null when it was cancelled, else the failure.
 */
public final class FetchFailure implements ResultSink {
    public final FetchOwner owner;
    public final long callId;
    public final CancellationSignal signal;
    public final ResultCallback done;

    public FetchFailure(FetchOwner owner, long callId, CancellationSignal signal, ResultCallback done) {
        this.owner = owner;
        this.callId = callId;
        this.signal = signal;
        this.done = done;
    }

    @Override
    public void fail(Throwable error) {
        owner.tasks.remove(callId);
        // A fetch that was cancelled gets a null value instead of a failure, so a cancel is never
        // reported as an error.
        done.deliver(new BoxedResult(signal.isCanceled() ? null : ResultKt.createFailure(error)));
    }
}
