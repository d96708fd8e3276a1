// Stands in for the empty Modifier.
package ui;

import java.util.List;

public final class ModifierStart extends UiModifier {
    public static final ModifierStart INSTANCE = new ModifierStart();

    private ModifierStart() {
        super(List.of());
    }
}
