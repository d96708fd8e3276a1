// Stands in for Compose's Modifier.layoutId.
package androidx.compose.ui.layout;

import ui.ModifierElement;
import ui.UiModifier;

public final class a_2 {
    public static UiModifier c(UiModifier modifier, Object layoutId) {
        return modifier.then(new ModifierElement("layoutId=" + layoutId));
    }
}
