// Stands in for Compose's materialized modifier step before a layout's content group.
package groups;

import composables.ComposableBlock;

import compose.UiComposer;

public final class ContentGroup {
    public static void start(UiComposer composer, ComposableBlock materialized, UiComposer target, Object changed, int key) {
        materialized.invoke(target, changed);
        composer.startGroup(key);
    }
}
