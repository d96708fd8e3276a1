// Stands in for Compose's SpanStyle: the fifteen values it is built from, the last the mask of defaults.
package Y0;

import java.util.Arrays;
import java.util.List;

public final class C_2 {
    public final List<Object> values;

    public C_2(long color, long fontSize, c1.k fontWeight, c1.i_2 fontStyle, c1.j_2 fontSynthesis, Object fontFamily, String fontFeatureSettings,
            long letterSpacing, j1.a_2 baselineShift, j1.p_2 textGeometricTransform, f1.b_2 localeList, long background, j1.l textDecoration,
            v0.D_2 shadow, int defaults) {
        values = Arrays.asList(color, fontSize, fontWeight, fontStyle, fontSynthesis, fontFamily, fontFeatureSettings, letterSpacing, baselineShift,
                textGeometricTransform, localeList, background, textDecoration, shadow, defaults);
    }
}
