// Stands in for Compose's updateChangedFlags and Updater.set.
package compose;

import nodes.NodeSetter;

public final class ComposeUtils {
    /** The stand-in keeps no changed state of its own, so the flags pass as they are. */
    public static int updateFlags(int flags) {
        return flags;
    }

    public static void setNodeValue(NodeSetter setter, UiComposer composer, Object value) {
        // Always sets; Compose skips an unchanged value.
        setter.set(composer.nodes.peek(), value);
    }
}
