// Stands in for Kotlin's two-argument function type.
package R8;

import kotlin.jvm.functions.Function2;

public interface e_2 extends Function2<Object, Object, Object> {
}
