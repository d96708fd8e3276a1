// Stands in for Compose's rememberBoxMeasurePolicy.
package foundation;

import compose.UiComposer;

public final class BoxMeasure {
    public static MeasureRule policy(Object alignment, boolean propagateMinConstraints, UiComposer composer, int changed) {
        // Not remembered, unlike rememberBoxMeasurePolicy.
        return new MeasureRule(alignment, propagateMinConstraints);
    }
}
