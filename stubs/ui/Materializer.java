// Stands in for Compose's materialize: expands each composed element.
package ui;

import compose.UiComposer;

public final class Materializer {
    public static UiModifier materialize(UiComposer composer, UiModifier modifier) {
        UiModifier result = ModifierStart.INSTANCE;
        for (ModifierElement element : modifier.elements()) {
            // Each factory runs with no group of its own, unlike Compose, which wraps it in one.
            result = result.then(element instanceof ComposedElement
                    ? materialize(composer, (UiModifier) ((ComposedElement) element).factory.invoke(ModifierStart.INSTANCE, composer, 0))
                    : element);
        }
        return result;
    }
}
