// Stands in for GlanceModifier.
package glance;

public interface ElementModifier {
}
