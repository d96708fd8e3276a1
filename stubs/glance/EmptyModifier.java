// Stands in for the empty GlanceModifier.
package glance;

public final class EmptyModifier implements ElementModifier {
    public static final EmptyModifier INSTANCE = new EmptyModifier();

    @Override
    public String toString() {
        return "GlanceModifier";
    }
}
