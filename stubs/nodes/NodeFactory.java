// Stands in for Compose's node constructor.
package nodes;

public interface NodeFactory {
    Object create();
}
