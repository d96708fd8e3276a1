// Stands in for Play services' OnFailureListener.
package tasks;

public interface FailureHandler {
    void handleFailure(Exception exception);
}
