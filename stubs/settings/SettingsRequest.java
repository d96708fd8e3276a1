// Stands in for the host's pending settings request: completes with a result.
package settings;

import java.util.concurrent.CompletableFuture;

public class SettingsRequest extends CompletableFuture<Object> {
    public final int requestCode;
    public final Object pendingResult;

    public SettingsRequest(int requestCode, Object pendingResult) {
        this.requestCode = requestCode;
        this.pendingResult = pendingResult;
    }
}
