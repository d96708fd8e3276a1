// Stands in for Play services' ApiException.
package apierrors;

import com.google.android.gms.common.api.Status;

public class ServiceError extends Exception {
    public final Status status;

    public ServiceError(Status status) {
        // The message is the code alone; ApiException's message is the code, a colon and the
        // status message.
        super(String.valueOf(status.getStatusCode()));
        this.status = status;
    }
}
