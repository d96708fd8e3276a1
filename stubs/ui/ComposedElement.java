// Stands in for Compose's ComposedModifier: a factory that makes its modifier in composition.
package ui;

import kotlin.jvm.functions.Function3;

public final class ComposedElement extends ModifierElement {
    public final Function3 factory;

    public ComposedElement(Object value, Function3 factory) {
        super(value);
        this.factory = factory;
    }
}
