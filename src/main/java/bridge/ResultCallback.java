package bridge;

/**
 * Receives the outcome of a fetch: a value or a failure.
 */
public interface ResultCallback {
    void deliver(D8.j_2 result);
}
