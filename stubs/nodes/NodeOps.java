// Stands in for ComposeUiNode's constructor and setters; a node is a map of its properties.
package nodes;

import java.util.LinkedHashMap;
import java.util.Map;

public final class NodeOps {
    public static final NodeFactory CONSTRUCTOR = LinkedHashMap::new;
    public static final NodeSetter SET_MEASURE = (node, value) -> ((Map) node).put("measure", value);
    public static final NodeSetter SET_LOCALS = (node, value) -> ((Map) node).put("locals", value);
    public static final NodeSetter SET_HASH = (node, value) -> ((Map) node).put("hash", value);
}
