// Stands in for a Kotlin suspend block (CoroutineScope) -> T, called with its continuation.
package suspend;

public interface SuspendBlock extends kotlin.jvm.functions.Function2<Object, Object, Object> {
}
