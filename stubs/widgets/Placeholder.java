// Stands in for a childless Glance element: it carries only its modifier.
package widgets;

import compose.UiComposer;

import glance.Element;
import glance.ElementModifier;

public final class Placeholder extends Element {
    public ElementModifier modifier;

    public static void render(ElementModifier modifier, UiComposer composer, int changed) {
        Placeholder placeholder = new Placeholder();
        placeholder.modifier = modifier;
        composer.emit(placeholder, null);
    }

    @Override
    public Element copy() {
        Placeholder copy = new Placeholder();
        copy.modifier = modifier;
        return copy;
    }

    @Override
    public ElementModifier getModifier() {
        return modifier;
    }

    @Override
    public void setModifier(ElementModifier modifier) {
        this.modifier = modifier;
    }

    @Override
    public String toString() {
        return "Placeholder(modifier=" + modifier + ")";
    }
}
