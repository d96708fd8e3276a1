/*
 * Records what a channel call answered and lets a test wait for the answer while it pumps the
 * Robolectric main looper.
 */
package app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import replies.ChannelResult;

/** A channel call's answer, waited for while the main looper runs. */
public final class Answer implements ChannelResult {
    /**
     * The flag is volatile because answers can arrive on worker threads while the test thread
     * polls.
     */
    public volatile boolean done;
    /**
     * These fields are written before done, so the volatile write to done makes them visible to
     * the waiting thread.
     */
    public Object value;
    public String code;
    public String message;
    public Object details;

    @Override
    public void success(Object value) {
        this.value = value;
        done = true;
    }

    @Override
    public void error(String code, String message, Object details) {
        this.code = code;
        this.message = message;
        this.details = details;
        done = true;
    }

    @Override
    public void notImplemented() {
        code = "notImplemented";
        done = true;
    }

    public Answer await() {
        waitFor(() -> done);
        return this;
    }

    public static void waitFor(java.util.function.BooleanSupplier condition) {
        // The wait gives up after 20 seconds and checks every 10 ms.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Idling the main looper runs posted tasks, such as replies made on the main thread,
            // that Robolectric would otherwise leave queued.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more, so one met right at the deadline still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
