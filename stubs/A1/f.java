// Stands in for Kotlin's lazy(initializer): computed once, thread-safe, by kotlin-stdlib.
package A1;

import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class f {
    public static D8.l J(Function0<Object> initializer) {
        return new D8.l(LazyKt.lazy(initializer));
    }
}
