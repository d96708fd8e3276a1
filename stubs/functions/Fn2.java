// Stands in for Kotlin's function type (A, B) -> R.
package functions;

import kotlin.jvm.functions.Function2;

public interface Fn2 extends Function2<Object, Object, Object> {
}
