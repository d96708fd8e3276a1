// Stands in for Glance's Box: emits an EmittableBox holding what its content emits.
package boxes;

import app.compose.layout.BoxAlignment;
import app.compose.layout.EmittableBox;

import composables.ComposableBlock;

import compose.UiComposer;

import glance.ElementModifier;

public final class BoxContent {
    public static void render(ElementModifier modifier, BoxAlignment alignment, ComposableBlock content, UiComposer composer, int changed, int defaults) {
        EmittableBox box = new EmittableBox();
        box.modifier = modifier;
        box.contentAlignment = alignment;
        // changed and defaults are ignored here; Glance's compiled Box uses defaults to fill in
        // omitted arguments.
        composer.emit(box, content);
    }
}
