// Stands in for a composable the caller hands in.
package material;

public interface MaterialContent {
    void render(int changed, compose.UiComposer composer);
}
