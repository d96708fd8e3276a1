// Stands in for Glance's EmittableWithChildren.
package glance;

import java.util.ArrayList;

public abstract class ParentElement extends Element {
    public final ArrayList<Object> children = new ArrayList<>();

    /**
     * Ignores maxDepth, which Glance's EmittableWithChildren keeps.
     */
    public ParentElement(int maxDepth, int defaults) {
    }

    /** Each child's text on its own lines, indented. */
    public String childrenText() {
        StringBuilder text = new StringBuilder();
        for (Object child : children) {
            text.append(text.length() == 0 ? "" : ",\n").append("  ").append(child.toString().replace("\n", "\n  "));
        }
        return text.toString();
    }
}
