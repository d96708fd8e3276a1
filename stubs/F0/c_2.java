// Stands in for Kotlin's createFailure, handing on to kotlin-stdlib.
package F0;

public final class c_2 {
    public static Object o(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }
}
