// Stands in for Compose's Modifier.Element.
package ui;

import java.util.List;

public class ModifierElement extends UiModifier {
    public final Object value;

    public ModifierElement(Object value) {
        super(null);
        this.value = value;
    }

    @Override
    public List<ModifierElement> elements() {
        return List.of(this);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
