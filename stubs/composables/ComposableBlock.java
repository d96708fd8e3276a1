// Stands in for a composable content block, called with the composer and its changed flags.
package composables;

public interface ComposableBlock extends kotlin.jvm.functions.Function2<Object, Object, Object> {
}
