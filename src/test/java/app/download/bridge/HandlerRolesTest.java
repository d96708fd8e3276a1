/*
 * Tests DownloadMethodHandler through several constructors, each argument shape giving the object
 * a different job: building one entry per track, routing a failed settings request, bridging
 * queued work or a coroutine block into a FutureCompleter, and forwarding a read or a redirect to
 * a Chromium callback. Each test builds fresh handlers and checks only what a call returns or what
 * reaches the collaborating object, so the tests share no state. Robolectric supplies the
 * Activity, the PendingIntent and the intent-sender shadow that the failure routing needs.
 */
package app.download.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.http.HeaderBlock;
import android.net.http.UrlResponseInfo;

import apierrors.ResolvableError;
import apierrors.ServiceError;

import com.google.android.gms.common.api.Status;

import futures.FutureCompleter;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

import media.TrackGroupInfo;

import org.chromium.net.UrlRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import settings.SettingsRequest;

import tracks.TrackEntry;
import tracks.TrackParams;

/**
 * The Robolectric runner is needed because the failure test builds a real Activity and
 * PendingIntent and reads their shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class HandlerRolesTest {
    @Test
    public void entriesMakeOneEntryPerTrack() {
        TrackParams params = new TrackParams();
        TrackGroupInfo group = new TrackGroupInfo(3);
        // Three sizes with entry index 4 should give three entries, one per size, in array order.
        List<Object> entries = new DownloadMethodHandler(params, "id", "name", 0).entries(4, group, new int[] {10, 20, 30});
        assertEquals(3, entries.size());
        TrackEntry last = (TrackEntry) entries.get(2);
        // The third entry keeps the passed index 4, takes trackIndex 2 from its position and size
        // 30 from the third array slot, and copies the id and name through.
        assertEquals(List.of(4, 2, 30, "id", "name"), List.of(last.index, last.trackIndex, last.size, last.projectId, last.projectName));
        // assertSame proves the entry holds the very params and group objects passed in.
        assertSame(params, last.params);
        assertSame(group, last.group);
    }

    @Test
    public void handleFailureResolvesReportsOrCompletes() {
        // A fully set-up activity is needed so its shadow can record the intent-sender request
        // started below.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PendingIntent intent = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        SettingsRequest request = new SettingsRequest(77, "pending");
        // Collects every code the ErrorListener receives, in order, across all the handlers built
        // below.
        List<Integer> errors = new ArrayList<>();
        // Status 6 with a live activity makes the handler start the pending intent's resolution
        // under the request's code 77, which the next line reads back from the shadow.
        new DownloadMethodHandler(request, activity, (listeners.ErrorListener) errors::add, 0).handleFailure(new ResolvableError(new Status(6, intent)));
        assertEquals(77, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        new DownloadMethodHandler(request, null, (listeners.ErrorListener) errors::add, 0).handleFailure(new ResolvableError(new Status(6, intent)));
        new DownloadMethodHandler(request, activity, (listeners.ErrorListener) errors::add, 0).handleFailure(new ResolvableError(new Status(7, intent)));
        new DownloadMethodHandler(request, activity, (listeners.ErrorListener) errors::add, 0).handleFailure(new ServiceError(new Status(4, null)));
        assertEquals(List.of(3, 3, 3), errors);
        // Status 8502 is neither resolved nor reported; the request is completed with its own
        // stored value, which join then returns.
        new DownloadMethodHandler(request, activity, (listeners.ErrorListener) errors::add, 0).handleFailure(new ServiceError(new Status(8502, null)));
        assertEquals("pending", request.join());
    }

    @Test
    public void attachRunsTheWorkUnlessTheFutureIsCancelled() throws Exception {
        // This executor only queues, so the test decides when work runs and can cancel a future
        // before its task starts.
        List<Runnable> queued = new ArrayList<>();
        FutureCompleter done = new FutureCompleter();
        // attach returns the second constructor argument "exec" at once, while the Function0 waits
        // in the queue.
        assertEquals("exec", new DownloadMethodHandler((java.util.concurrent.Executor) queued::add, "exec", (kotlin.jvm.functions.Function0) () -> "value", 2).attach(done));
        FutureCompleter cancelled = new FutureCompleter();
        List<String> ran = new ArrayList<>();
        new DownloadMethodHandler((java.util.concurrent.Executor) queued::add, "exec", (kotlin.jvm.functions.Function0) () -> ran.add("ran"), 2).attach(cancelled);
        cancelled.future.cancel(true);
        // Draining the queue completes done with "value"; the task for the cancelled future sees
        // the cancellation and never calls its Function0, so ran stays empty.
        queued.forEach(Runnable::run);
        assertEquals("value", done.future.get());
        assertTrue(ran.isEmpty());
    }

    @Test
    public void attachLaunchesTheBlockAndCancelsItsJob() {
        // An empty Job plus the unconfined dispatcher runs each block at once on the calling
        // thread, so results are visible without waiting.
        CompletableJob job = JobKt.Job(null);
        CoroutineContext context = job.plus(Dispatchers.getUnconfined());
        FutureCompleter failed = new FutureCompleter();
        // The block throws before suspending, so the future is already completed exceptionally
        // when attach returns.
        new DownloadMethodHandler(context, CoroutineStart.DEFAULT, (Function2) (scope, continuation) -> { throw new IllegalStateException(); }).attach(failed);
        assertTrue(failed.future.isCompletedExceptionally());
        FutureCompleter done = new FutureCompleter();
        new DownloadMethodHandler(context, CoroutineStart.DEFAULT, (Function2) (scope, continuation) -> "launched").attach(done);
        // A block launched after a failing one on the same context still completes.
        assertEquals("launched", done.future.getNow(null));
        FutureCompleter waiting = new FutureCompleter();
        // Returning COROUTINE_SUSPENDED leaves the block suspended with nothing to resume it, so
        // waiting stays incomplete.
        new DownloadMethodHandler(context, CoroutineStart.DEFAULT, (Function2) (scope, continuation) -> kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()).attach(waiting);
        // The earlier failing block did not cancel the shared job.
        assertFalse(job.isCancelled());
        waiting.future.cancel(true);
        // Cancelling the future reaches the job in the shared context, so every block on that
        // context is cancelled with it.
        assertTrue(job.isCancelled());
    }

    @Test
    public void runForwardsReadsAndRedirects() {
        List<Object> events = new ArrayList<>();
        // An empty request object is enough because the forwarder only hands it on to the
        // callback.
        UrlRequest request = new UrlRequest() {};
        // Only these two callbacks are overridden; each event records the request, one field of
        // the response info and the payload.
        CallbackForwarder forwarder = new CallbackForwarder(new UrlRequest.Callback() {
            @Override
            public void onRedirectReceived(UrlRequest r, org.chromium.net.UrlResponseInfo info, String location) {
                events.add(List.of(r, info.getUrl(), location));
            }

            @Override
            public void onReadCompleted(UrlRequest r, org.chromium.net.UrlResponseInfo info, ByteBuffer buffer) {
                events.add(List.of(r, info.getHttpStatusCode(), buffer));
            }
        }, request);
        ByteBuffer buffer = ByteBuffer.allocate(1);
        // With a ByteBuffer argument, run forwards onReadCompleted and returns null.
        assertNull(new DownloadMethodHandler(forwarder, new Info(), buffer, 0).run());
        // With a String argument, run forwards a redirect with that string as the new location.
        new DownloadMethodHandler(forwarder, new Info(), "https://next", 1).run();
        assertEquals(List.of(List.of(request, 200, buffer), List.of(request, "https://first", "https://next")), events);
    }

    /**
     * Fixed response info; the callbacks above read only its URL and status code, and the other
     * overrides exist because the class is abstract.
     */
    private static final class Info extends UrlResponseInfo {
        @Override public String getUrl() { return "https://first"; }
        @Override public List<String> getUrlChain() { return List.of(); }
        @Override public int getHttpStatusCode() { return 200; }
        @Override public String getHttpStatusText() { return "OK"; }
        @Override public HeaderBlock getHeaders() { return null; }
        @Override public boolean wasCached() { return false; }
        @Override public String getNegotiatedProtocol() { return ""; }
        @Override public long getReceivedByteCount() { return 0; }
    }
}
