// Stands in for Compose's Composer: keeps the groups, nodes and remembered values of a composition;
// a later pass (recompose) reuses its nodes and values.
package compose;

import kotlin.jvm.functions.Function2;

import glance.ParentElement;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nodes.NodeFactory;

public class UiComposer {
    public static final Object EMPTY = new Object();
    public boolean inserting = true;
    public boolean skipping;
    public long compoundKey;
    public final ArrayList<Object> roots = new ArrayList<>();
    /** The open nodes, innermost first. */
    public final ArrayDeque<Object> nodes = new ArrayDeque<>();
    /** The open groups: key, the compound key before it, 1 for a node. */
    private final ArrayDeque<long[]> groups = new ArrayDeque<>();
    private final ArrayList<Object> slots = new ArrayList<>();
    private int slot;
    private final ArrayList<Object> created = new ArrayList<>();
    private int reused;
    private final LocalsMap locals = new LocalsMap();

    public boolean shouldRun(int changedBit, boolean changed) {
        return changed || !skipping;
    }

    /** What the skipped group emitted before stays in place. */
    public void skipRest() {
    }

    public boolean isSkipping() {
        return skipping;
    }

    public void startGroup(int key) {
        open(key, 0);
    }

    public void startNode() {
        open(125, 1);
    }

    private void open(int key, long node) {
        groups.push(new long[]{key, compoundKey, node});
        // Rotates a 64-bit key, whereas Compose keeps its compound key hash in an Int, so the two
        // values part once bits move past bit 31.
        compoundKey = Long.rotateLeft(compoundKey, 3) ^ key;
    }

    public void endGroup(boolean isNode) {
        long[] group = groups.pop();
        if ((group[2] == 1) != isNode) {
            throw new IllegalStateException("Group " + group[0] + " ended as " + (isNode ? "a node" : "a group"));
        }
        compoundKey = group[1];
        if (isNode) {
            nodes.pop();
        }
    }

    public LocalsMap locals() {
        return locals;
    }

    public void createNode(NodeFactory factory) {
        // Builds the node and attaches it to its parent at once, whereas Compose's composer defers
        // both to changes its applier runs after composition.
        Object node = factory.create();
        Object parent = nodes.peek();
        if (parent == null) {
            roots.add(node);
        } else if (parent instanceof ParentElement) {
            ((ParentElement) parent).children.add(node);
        } else {
            ((List) ((Map) parent).computeIfAbsent("children", key -> new ArrayList<>())).add(node);
        }
        created.add(node);
        nodes.push(node);
    }

    public void reuseNode() {
        nodes.push(created.get(reused++));
    }

    public Object rememberedValue() {
        return inserting ? EMPTY : slots.get(slot++);
    }

    public void updateRememberedValue(Object value) {
        if (inserting) {
            slots.add(value);
            slot++;
        } else {
            slots.set(slot - 1, value);
        }
    }

    public void recompose() {
        inserting = false;
        slot = 0;
        reused = 0;
    }

    /** Emits node, with what content emits as its children. */
    public void emit(Object node, Function2 content) {
        startNode();
        if (inserting) {
            createNode(() -> node);
        } else {
            reuseNode();
        }
        if (content != null) {
            content.invoke(this, 0);
        }
        endGroup(true);
    }
}
