// Stands in for Compose's ParagraphStyle: the nine values it is built from.
package Y0;

import java.util.Arrays;
import java.util.List;

public final class s_2 {
    public final List<Object> values;

    public s_2(int textAlign, int textDirection, long lineHeight, j1.q_2 textIndent, u platformStyle, j1.i_2 lineHeightStyle, int lineBreak, int hyphens, j1.s_2 textMotion) {
        values = Arrays.asList(textAlign, textDirection, lineHeight, textIndent, platformStyle, lineHeightStyle, lineBreak, hyphens, textMotion);
    }
}
