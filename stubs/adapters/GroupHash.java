// Stands in for Compose's Updater.set of the compound hash: remembers it and writes it to the node.
package adapters;

import compose.UiComposer;

import nodes.NodeSetter;

public final class GroupHash {
    public static void apply(Object remembered, UiComposer composer, Object value, NodeSetter setter) {
        // Always writes here; Compose's Updater.set writes only when inserting or when the
        // remembered value differs.
        composer.updateRememberedValue(remembered);
        setter.set(composer.nodes.peek(), value);
    }
}
