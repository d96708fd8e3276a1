// Stands in for Compose's Modifier: a chain of elements.
package ui;

import java.util.ArrayList;
import java.util.List;

public class UiModifier {
    private final List<ModifierElement> chain;

    UiModifier(List<ModifierElement> chain) {
        this.chain = chain;
    }

    public List<ModifierElement> elements() {
        return chain;
    }

    public UiModifier then(UiModifier other) {
        if (other.elements().isEmpty()) {
            return this;
        }
        if (elements().isEmpty()) {
            return other;
        }
        ArrayList<ModifierElement> all = new ArrayList<>(elements());
        all.addAll(other.elements());
        return new UiModifier(all);
    }

    @Override
    public String toString() {
        // Prints "Modifier" before the element list, whereas Compose's combined modifier prints
        // only the bracketed elements.
        return elements().isEmpty() ? "Modifier" : "Modifier" + elements();
    }
}
