// Stands in for Kotlin's function type (A, B, C) -> R, called as apply.
package functions;

import kotlin.jvm.functions.Function3;

public interface Fn3 extends Function3<Object, Object, Object, Object> {
    Object apply(Object first, Object second, Object third);

    @Override
    default Object invoke(Object first, Object second, Object third) {
        return apply(first, second, third);
    }
}
