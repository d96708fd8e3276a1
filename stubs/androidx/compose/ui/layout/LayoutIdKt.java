// Stands in for Compose's Modifier.layoutId.
package androidx.compose.ui.layout;

import ui.ModifierElement;
import ui.UiModifier;

public final class LayoutIdKt {
    public static UiModifier layoutId(UiModifier modifier, Object layoutId) {
        // Only a text element is added here; Compose's layoutId makes the id the child's parent
        // data.
        return modifier.then(new ModifierElement("layoutId=" + layoutId));
    }
}
