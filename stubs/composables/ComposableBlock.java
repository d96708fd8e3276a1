// Stands in for a composable content block, called with the composer and its changed flags.
package composables;

public interface ComposableBlock extends functions.Fn2 {
}
