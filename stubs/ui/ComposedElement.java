// Stands in for Compose's ComposedModifier: a factory that makes its modifier in composition.
package ui;

import functions.Fn3;

public final class ComposedElement extends ModifierElement {
    public final Fn3 factory;

    public ComposedElement(Object value, Fn3 factory) {
        super(value);
        this.factory = factory;
    }
}
