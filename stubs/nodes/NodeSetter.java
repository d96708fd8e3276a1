// Stands in for a Compose node property setter.
package nodes;

public interface NodeSetter {
    void set(Object node, Object value);
}
