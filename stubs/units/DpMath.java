// Stands in for Compose's Dp equality and text.
package units;

public final class DpMath {
    public static boolean same(float first, float second) {
        return Float.compare(first, second) == 0;
    }

    public static String format(float dp) {
        // NaN gives NaN.dp here; Compose's Dp prints Dp.Unspecified.
        return dp + ".dp";
    }
}
