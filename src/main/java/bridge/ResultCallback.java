/*
 * Implemented by ReplyCallback, which turns each result into a channel reply.
 */
package bridge;

/**
 * Receives the outcome of a fetch: a value or a failure.
 */
public interface ResultCallback {
    void deliver(BoxedResult result);
}
