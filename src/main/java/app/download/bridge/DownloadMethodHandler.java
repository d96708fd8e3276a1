/*
 * Serves several unrelated callback interfaces from one class. Each method reads first, second and
 * third as the types its role captured, so handing a method the wrong captured values fails at a
 * cast. The largest role answers channel calls for offline downloads: it reads arguments from the
 * call, updates state shared through OfflineKeepAlive, OfflineStore and OfflineDownloader under
 * their locks, and replies through the ChannelResult. The other roles build track entries, turn a
 * settings failure into a resolution intent or error code 3, start work tied to a future
 * completer, and pass network callback events on.
 */
package app.download.bridge;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.app.PendingIntent;
import android.content.Context;
import android.content.IntentSender;
import android.net.http.UrlResponseInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StatFs;
import android.os.SystemClock;

import adapters.ReplyAdapter;

import apierrors.ResolvableError;
import apierrors.ServiceError;

import app.alextran.immich.images.OfflineNaming;
import app.offline.CancelRunnable;
import app.offline.Download;
import app.offline.DownloadMode;
import app.offline.OfflineDownloader;
import app.offline.OfflineKeepAlive;
import app.offline.OfflineStore;
import app.offline.TaskRunnable;

import channels.CallHandler;
import channels.CallRequest;
import channels.CallResult;
import channels.ChannelBinding;

import events.BlobListener;

import com.google.android.gms.common.api.Status;
import com.google.common.collect.ImmutableList;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import futures.CompleterFuture;
import futures.FutureCompleter;
import futures.FutureResolver;

import jobs.JobCanceller;

import listeners.ErrorListener;

import media.TrackGroupInfo;

import replies.ChannelResult;

import settings.SettingsRequest;

import tasks.FailureHandler;

import tracks.TrackEntry;
import tracks.TrackEntryFactory;
import tracks.TrackParams;

import validation.Guard;

import work.CompleterBlock;
import work.FlagRunnable;
import work.InlineExecutor;
import work.WorkRunnable;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

// kind selects which of the bundled callbacks an instance serves; first, second and third are its captured values
public final class DownloadMethodHandler implements FetchRequest, FutureResolver, CallHandler, TrackEntryFactory, FailureHandler {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * This builds the instance served by attach's default branch, which launches the block in a
     * scope of the context.
     */
    public DownloadMethodHandler(CoroutineContext context, CoroutineStart start, Function2 block) {
        kind = 3;
        first = context;
        second = start;
        third = block;
    }

    /**
     * The caller picks kind to match the method that will be called. In attach, 2 selects the
     * executor path and any other value the coroutine path. In run, 0 selects the read path and
     * any other value the redirect path.
     */
    public DownloadMethodHandler(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public ImmutableList entries(int index, TrackGroupInfo group, int[] sizes) {
        TrackParams params = (TrackParams) first;
        String projectId = (String) second;
        String projectName = (String) third;
        ImmutableList.Builder builder = ImmutableList.builder();
        // Builds one entry for each track index from 0 to group.length - 1, reading that index
        // from sizes, so sizes needs at least group.length elements; a group of length 0 yields an
        // empty list.
        for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
            builder.add(new TrackEntry(index, group, trackIndex, params, sizes[trackIndex], projectId, projectName));
        }
        return builder.build();
    }

    @Override
    public void handleFailure(Exception exception) {
        // The activity may be null. Every failure that is reported reaches the listener as code 3.
        SettingsRequest request = (SettingsRequest) first;
        Activity activity = (Activity) second;
        ErrorListener listener = (ErrorListener) third;
        if (exception instanceof ResolvableError) {
            if (activity == null) {
                listener.onError(3);
                return;
            }
            Status status = ((ResolvableError) exception).status;
            int statusCode = status.getStatusCode();
            PendingIntent pendingIntent = status.getResolution();
            // status 6 carries an intent the user can act on
            if (statusCode == 6) {
                try {
                    int requestCode = request.requestCode;
                    // A status-6 error without a resolution intent returns without calling the
                    // listener.
                    if (pendingIntent == null) {
                        return;
                    }
                    // On API level 34 and above, the intent starts with an options bundle from
                    // ActivityOptionsHelper.prepare; older releases pass no bundle.
                    Bundle bundle = Build.VERSION.SDK_INT >= 34 ? ActivityOptionsHelper.prepare(ActivityOptions.makeBasic()).toBundle() : null;
                    Guard.check(pendingIntent);
                    // The outcome comes back to this activity under the request's requestCode, so
                    // its result handling has to check that same code.
                    activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, null, 0, 0, 0, bundle);
                    return;
                } catch (IntentSender.SendIntentException sendError) {
                    listener.onError(3);
                    return;
                }
            }
            listener.onError(3);
            return;
        }
        // Any exception that is not a ResolvableError is read as a ServiceError. Status 8502
        // completes the request with its pending result instead of reporting an error, and any
        // other code reports 3.
        if (((ServiceError) exception).status.getStatusCode() == 8502) {
            request.complete(request.pendingResult);
            return;
        }
        listener.onError(3);
    }

    @Override
    public Object attach(FutureCompleter chain) {
        switch (kind) {
            case 2:
                {
                    Executor executor = (Executor) first;
                    String executionId = (String) second;
                    Function0 work = (Function0) third;
                    // The same flag goes to the listener added to the future and to the work
                    // runnable, so both see one shared state.
                    AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                    FlagRunnable cancelTask = new FlagRunnable(atomicBoolean, 0);
                    InlineExecutor inlineExecutor = InlineExecutor.INSTANCE;
                    CompleterFuture future = chain.future;
                    // With no future on the completer, no cancel listener is attached, but the
                    // work is still submitted.
                    if (future != null) {
                        future.addListener(cancelTask, inlineExecutor);
                    }
                    executor.execute(new WorkRunnable(atomicBoolean, chain, work, 0));
                    // The execution id is returned at once; the work's outcome is delivered
                    // through chain, which the work runnable holds, not through this return value.
                    return executionId;
                }
            default:
                {
                    CoroutineContext context = (CoroutineContext) first;
                    CoroutineStart start = (CoroutineStart) second;
                    Function2 block = (Function2) third;
                    // If the context holds no job under Job.Key, job is null and is passed to the
                    // canceller as is.
                    Job job = context.get(Job.Key);
                    JobCanceller canceller = new JobCanceller(2, job);
                    InlineExecutor inlineExecutor = InlineExecutor.INSTANCE;
                    CompleterFuture future = chain.future;
                    if (future != null) {
                        future.addListener(canceller, inlineExecutor);
                    }
                    // The coroutine runs in a scope built from the captured context, using start
                    // as given, and CompleterBlock receives both block and chain; attach returns
                    // the launched Job.
                    return BuildersKt.launch(CoroutineScopeKt.CoroutineScope(context), EmptyCoroutineContext.INSTANCE, start, new CompleterBlock(block, chain, null));
                }
        }
    }

    @Override
    public void onMethodCall(CallRequest call, CallResult result) {
        ChannelBinding binding = (ChannelBinding) first;
        BlobListener listener = (BlobListener) second;
        Context context = (Context) third;
        // A null call throws here before its name is read.
        Intrinsics.checkNotNullParameter(call, "call");
        String method = call.name;
        if (method != null) {
            // These locals are scratch state for the branches; value serves as the freeSpace
            // answer and as the marker that download found a live entry.
            long noDeadline = 0L;
            boolean registered = true;
            Download reused = null;
            Object value = null;
            switch (method) {
                case "keepAlive":
                    {
                        // pending defaults to 0 and wifiOnly to false when the argument is absent.
                        Integer pendingArg = (Integer) call.arg("pending");
                        int pending;
                        if (pendingArg != null) {
                            pending = pendingArg;
                        } else {
                            pending = 0;
                        }
                        Boolean wifiArg = (Boolean) call.arg("wifiOnly");
                        boolean wifiOnly = wifiArg != null ? wifiArg.booleanValue() : false;
                        // All keep-alive fields change together under OfflineKeepAlive.lock.
                        // getMyMemoryState fills info for this process, and only
                        // IMPORTANCE_FOREGROUND clears userStopped; any other importance leaves it
                        // as it was.
                        synchronized (OfflineKeepAlive.lock) {
                            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
                            ActivityManager.getMyMemoryState(info);
                            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                                OfflineKeepAlive.userStopped = false;
                            }
                            OfflineKeepAlive.unmetered = wifiOnly;
                            OfflineKeepAlive.extraCount = pending;
                            // A positive pending count sets the deadline 90 seconds past the
                            // current elapsed realtime, so 1,000,000 ms becomes 1,090,000 ms. A
                            // count of 0 or less stores 0. Elapsed realtime is not affected by
                            // wall-clock changes.
                            OfflineKeepAlive.expiry = pending > 0 ? SystemClock.elapsedRealtime() + 90000L : noDeadline;
                        }
                        // The reply is whatever isRunning reports after the update.
                        Boolean active = OfflineKeepAlive.isRunning();
                        ((ChannelResult) result).success(active);
                        return;
                    }
                case "noteRemoved":
                    {
                        Object args = call.args;
                        List list;
                        // Arguments that are not a List, null included, are treated as an empty
                        // list, so the call still succeeds and changes nothing.
                        if (args instanceof List) {
                            list = (List) args;
                        } else {
                            list = null;
                        }
                        if (list == null) {
                            list = CollectionsKt.emptyList();
                        }
                        // The whole list is processed under OfflineStore.lock. A non-string
                        // element throws ClassCastException while the lock is held, and the
                        // finally block still releases it.
                        ReentrantLock lock = OfflineStore.lock;
                        lock.lock();
                        try {
                            for (String name : (List<String>) list) {
                                HashSet knownHashes = OfflineStore.knownHashes;
                                long hash = 0L;
                                try {
                                    hash = OfflineNaming.nameHash(name);
                                } catch (Throwable e) {}
                                // hash is boxed to a Long for the remove, so an entry is found
                                // only if knownHashes stores Long values; an Integer 5 would not
                                // equal Long 5.
                                knownHashes.remove(hash);
                            }
                        } finally {
                            lock.unlock();
                        }
                        ((ChannelResult) result).success(null);
                        return;
                    }
                case "listen":
                    {
                        // Only the binding currently held in OfflinePlugin.binding may install its
                        // listener. A call from any other binding gets false and leaves the
                        // existing listener in place.
                        if (binding != OfflinePlugin.binding) {
                            registered = false;
                        }
                        if (registered) {
                            OfflineStore.listener = listener;
                        }
                        Boolean accepted = registered;
                        ((ChannelResult) result).success(accepted);
                        return;
                    }
                case "noteStored":
                    {
                        Object args = call.args;
                        List list;
                        if (args instanceof List) {
                            list = (List) args;
                        } else {
                            list = null;
                        }
                        // Arguments that are not a List record nothing, because an empty list is
                        // passed to recordHashes.
                        OfflineStore.recordHashes(list == null ? CollectionsKt.emptyList() : list);
                        ((ChannelResult) result).success(null);
                        return;
                    }
                case "cancelDownload":
                    {
                        Object args = call.args;
                        String id;
                        if (args instanceof String) {
                            id = (String) args;
                        } else {
                            id = null;
                        }
                        if (id == null) {
                            id = "";
                        }
                        Object downloaderLock = OfflineDownloader.lock;
                        // The labeled block lets an id with no entry leave the lock and skip the
                        // callback and keep-alive steps, while still replying success.
                        removal: {
                            Function1 callback;
                            synchronized (downloaderLock) {
                                // The task id is removed from both maps. The download itself is
                                // cancelled only when this removal left it with no pending tasks,
                                // so other tasks sharing that download keep it running.
                                Download download = (Download) OfflineDownloader.pendingByTask.remove(id);
                                if (download == null) {
                                    break removal;
                                }
                                callback = (Function1) download.pending.remove(id);
                                if (download.pending.isEmpty()) {
                                    OfflineDownloader.cancel(download);
                                }
                            }
                            // The removed callback is posted to the main handler only after
                            // OfflineDownloader.lock has been released by this thread.
                            if (callback != null) {
                                ((Handler) OfflineDownloader.mainHandler.getValue()).post(new CancelRunnable(callback, 1));
                            }
                            OfflineKeepAlive.isRunning();
                        }
                        ((ChannelResult) result).success(null);
                        return;
                    }
                case "freeSpace":
                    {
                        // root is read under OfflineStore.lock, and the lock is released before
                        // the disk query so StatFs does not hold up other users of the lock.
                        ReentrantLock lock = OfflineStore.lock;
                        lock.lock();
                        File root;
                        try {
                            root = OfflineStore.root;
                        } finally {
                            lock.unlock();
                        }
                        // With no root, or when StatFs throws, value stays null and the reply is
                        // null rather than a byte count.
                        if (root != null) {
                            try {
                                value = new StatFs(root.getPath()).getAvailableBytes();
                            } catch (Throwable e) {}
                        }
                        ((ChannelResult) result).success(value);
                        return;
                    }
                case "cancelAll":
                    // The reply is success with no value, however many downloads were cancelled.
                    OfflineDownloader.cancelAll();
                    ((ChannelResult) result).success(null);
                    return;
                case "download":
                    {
                        // id, url and path are all required; if any is missing, the call fails
                        // with code "network" and nothing is queued.
                        String id = (String) call.arg("id");
                        String url = (String) call.arg("url");
                        String path = (String) call.arg("path");
                        if (id != null && url != null && path != null) {
                            // Only the exact lane "heavy" selects HEAVY; any other or missing
                            // value gives LIGHT.
                            DownloadMode lane = Intrinsics.areEqual(call.arg("lane"), "heavy") ? DownloadMode.HEAVY : DownloadMode.LIGHT;
                            String checksum = (String) call.arg("checksum");
                            Boolean wifiArg = (Boolean) call.arg("wifiOnly");
                            boolean wifiOnly = wifiArg != null ? wifiArg.booleanValue() : false;
                            // The result is wrapped and stored on the download under the task id
                            // instead of being answered here. On this path, only missing arguments
                            // get a direct reply.
                            ReplyAdapter reply = new ReplyAdapter(22, (ChannelResult) result);
                            File file;
                            Download download = new Download(url, file = new File(path), lane, checksum, wifiOnly);
                            synchronized (OfflineDownloader.lock) {
                                HashMap byPath = OfflineDownloader.activeByPath;
                                // Downloads are keyed by file path, so requests for the same path
                                // share one download. A live entry, or failing that a live
                                // download in its parent field, takes the new task id.
                                Download existing = (Download) byPath.get(file.getPath());
                                if (existing != null) {
                                    if (!existing.cancelled) {
                                        reused = existing;
                                        value = reused;
                                    } else {
                                        Download next = existing.parent;
                                        if (next != null && !next.cancelled) {
                                            reused = next;
                                            value = reused;
                                        }
                                    }
                                }
                                // value is non-null exactly when a reuse target was found. The
                                // reply is then attached to that download, and the method returns
                                // inside the lock without calling startQueued or isRunning.
                                if (value != null) {
                                    reused.pending.put(id, reply);
                                    OfflineDownloader.pendingByTask.put(id, reused);
                                    return;
                                }
                                download.pending.put(id, reply);
                                OfflineDownloader.pendingByTask.put(id, download);
                                // A path with no entry starts now. Light downloads are marked
                                // started and run on fullPool at once, and heavy ones are
                                // appended to queue.
                                if (existing == null) {
                                    byPath.put(file.getPath(), download);
                                    if (lane == DownloadMode.LIGHT) {
                                        download.started = true;
                                        OfflineDownloader.fullPool.execute(new TaskRunnable(download, 0));
                                    } else {
                                        OfflineDownloader.queue.addLast(download);
                                    }
                                } else {
                                    // A closed download with no open successor gets this one as
                                    // its next. The new download is not put in activeByPath or started
                                    // here.
                                    existing.parent = download;
                                }
                            }
                            // These calls run only for downloads that were not merged into an
                            // existing one, and only after the lock is released.
                            OfflineDownloader.startQueued();
                            OfflineKeepAlive.isRunning();
                            return;
                        }
                        ((ChannelResult) result).error("network", "Invalid arguments", null);
                        return;
                    }
                case "forgetAll":
                    {
                        // context must be non-null. The store is cleared and marked uninitialized
                        // under its lock, then initialized again from context outside the lock.
                        Intrinsics.checkNotNullParameter(context, "context");
                        ReentrantLock lock = OfflineStore.lock;
                        lock.lock();
                        try {
                            OfflineStore.knownHashes.clear();
                            OfflineStore.initialized = false;
                        } finally {
                            lock.unlock();
                        }
                        OfflineStore.initialize(context);
                        ((ChannelResult) result).success(null);
                        return;
                    }
                // Unknown method names break out to the shared notImplemented reply, and so does a
                // null name.
                default:
                    break;
            }
        }
        ((ChannelResult) result).notImplemented();
    }

    @Override
    public Object run() {
        switch (kind) {
            case 0:
                {
                    // Kind 0 forwards a completed read and its buffer. The info is wrapped through
                    // ResponseInfoAdapter.from and passed to the callback along with
                    // forwarder.request.
                    CallbackForwarder forwarder = (CallbackForwarder) first;
                    UrlResponseInfo info = (UrlResponseInfo) second;
                    ByteBuffer buffer = (ByteBuffer) third;
                    ResponseInfoAdapter wrapped = ResponseInfoAdapter.from(info);
                    forwarder.callback.onReadCompleted(forwarder.request, wrapped, buffer);
                    break;
                }
            default:
                {
                    // Any other kind forwards a redirect, with third holding the new location
                    // string.
                    CallbackForwarder forwarder = (CallbackForwarder) first;
                    UrlResponseInfo info = (UrlResponseInfo) second;
                    String location = (String) third;
                    ResponseInfoAdapter wrapped = ResponseInfoAdapter.from(info);
                    forwarder.callback.onRedirectReceived(forwarder.request, wrapped, location);
                    break;
                }
        }
        // The callback calls are the only effect, and null is returned in every case.
        return null;
    }
}
