// Stands in for AndroidX's CallbackToFutureAdapter.Completer.
package futures;

/**
 * Has no setCancelled, unlike AndroidX's Completer, which can also cancel its future.
 */
public final class FutureCompleter {
    public CompleterFuture future = new CompleterFuture();

    public boolean set(Object value) {
        return future.complete(value);
    }

    public boolean setException(Throwable error) {
        return future.completeExceptionally(error);
    }
}
