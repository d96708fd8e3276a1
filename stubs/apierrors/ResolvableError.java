// Stands in for Play services' ResolvableApiException.
package apierrors;

import com.google.android.gms.common.api.Status;

public class ResolvableError extends ServiceError {
    public ResolvableError(Status status) {
        super(status);
    }
}
