// Stands in for Kotlin's function type () -> R.
package functions;

import kotlin.jvm.functions.Function0;

public interface Fn0 extends Function0<Object> {
}
