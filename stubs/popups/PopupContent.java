// Stands in for Compose's Popup: a popup node with its dismiss function and options.
package popups;

import composables.ComposableBlock;

import compose.UiComposer;

import kotlin.jvm.functions.Function0;

import java.util.LinkedHashMap;

import windows.WindowOptions;

public final class PopupContent {
    public static void render(Function0 onDismiss, WindowOptions options, ComposableBlock content, UiComposer composer, int changed) {
        LinkedHashMap<String, Object> node = new LinkedHashMap<>();
        node.put("popup", options);
        node.put("onDismiss", onDismiss);
        composer.emit(node, content);
    }
}
