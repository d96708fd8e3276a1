// Stands in for Kotlin's Result as Java builds it: a value, or the failure that ResultKt.createFailure makes.
package bridge;

public final class BoxedResult {
    public final Object value;

    public BoxedResult(Object value) {
        this.value = value;
    }

    /** The failure's cause, or null for a value. */
    public Throwable exception() {
        return value instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) value).exception : null;
    }
}
