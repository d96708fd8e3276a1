// Stands in for Kotlin's check before a cast to a function type of an arity.
package lang;

import kotlin.jvm.internal.TypeIntrinsics;

public final class Arity {
    public static Object check(int arity, Object function) {
        return TypeIntrinsics.beforeCheckcastToFunctionOfArity(function, arity);
    }
}
