// Stands in for Compose's SubcomposeLayoutState.
package layout;

public final class LayoutState {
}
