// Stands in for Kotlin's function type (T) -> Unit.
package functions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface Callback<T> extends Function1<T, Unit> {
}
