// Stands in for a composable the caller hands in.
package platform;

public interface ViewContent {
    void render(int changed, compose.UiComposer composer);
}
