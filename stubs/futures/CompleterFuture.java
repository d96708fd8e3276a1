// Stands in for AndroidX's completer future: a listener added runs on its executor if the future is cancelled.
package futures;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public final class CompleterFuture extends CompletableFuture<Object> {
    public void addListener(Runnable listener, Executor executor) {
        whenComplete((value, error) -> {
            // Only on cancellation; ListenableFuture listeners run on every completion.
            if (isCancelled()) {
                executor.execute(listener);
            }
        });
    }
}
