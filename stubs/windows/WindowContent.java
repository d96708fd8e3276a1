// Stands in for a composable the caller hands in.
package windows;

public interface WindowContent {
    void render(int changed, compose.UiComposer composer);
}
