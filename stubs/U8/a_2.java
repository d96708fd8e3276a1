// Stands in for Kotlin's closeFinally, handing on to kotlin-stdlib.
package U8;

import java.io.Closeable;

public final class a_2 {
    public static void o(Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }
}
