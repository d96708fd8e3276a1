// Stands in for Glance's Column: emits an EmittableColumn holding what its content emits.
package work;

import app.compose.layout.EmittableColumn;

import composables.ComposableBlock;

import compose.UiComposer;

import glance.ElementModifier;

public final class CancelHandle {
    public static void render(ElementModifier modifier, int verticalAlignment, int horizontalAlignment, ComposableBlock content, UiComposer composer, int changed) {
        EmittableColumn column = new EmittableColumn();
        column.modifier = modifier;
        column.verticalAlignment = verticalAlignment;
        column.horizontalAlignment = horizontalAlignment;
        composer.emit(column, content);
    }
}
