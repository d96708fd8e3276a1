// Stands in for Compose's Layout: a layout node with its modifier around what the content emits.
package layout;

import composables.ComposableBlock;

import compose.UiComposer;

import kotlin.jvm.functions.Function2;

import java.util.LinkedHashMap;
import java.util.Map;

import ui.UiModifier;

public final class LayoutHelpers {
    public static void layout(UiModifier modifier, Function2 content, UiComposer composer, int changed, int defaults) {
        LinkedHashMap<String, Object> node = new LinkedHashMap<>();
        node.put("modifier", modifier);
        composer.emit(node, content);
    }

    public static void layoutWithState(LayoutState state, UiModifier modifier, Function2 content, UiComposer composer, int changed) {
        LinkedHashMap<String, Object> node = new LinkedHashMap<>();
        node.put("modifier", modifier);
        node.put("state", state);
        composer.emit(node, content);
    }

    /** Sets the modifier on the node being composed. */
    public static ComposableBlock materializer(UiModifier modifier) {
        return (composer, changed) -> ((Map) ((UiComposer) composer).nodes.peek()).put("modifier", modifier);
    }
}
