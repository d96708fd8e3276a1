// Stands in for Compose's MeasurePolicy of a Box.
package foundation;

/**
 * Only holds its alignment and flag and measures nothing, unlike Compose's Box policy, which
 * measures and places the children.
 */
public final class MeasureRule {
    public final Object alignment;
    public final boolean propagateMinConstraints;

    public MeasureRule(Object alignment, boolean propagateMinConstraints) {
        this.alignment = alignment;
        this.propagateMinConstraints = propagateMinConstraints;
    }

    @Override
    public String toString() {
        return "BoxMeasure(" + alignment + ", " + propagateMinConstraints + ")";
    }
}
