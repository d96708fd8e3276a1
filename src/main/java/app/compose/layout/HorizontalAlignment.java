/*
 * Names a horizontal alignment code: 0, 1 and 2 map to names, and any other n prints as
 * Horizontal(n).
 */
package app.compose.layout;

public final class HorizontalAlignment {
    public static String describe(int value) {
        switch (value) {
            case 0: return "Start";
            case 1: return "CenterHorizontally";
            case 2: return "End";
            default: return "Horizontal(" + value + ")";
        }
    }
}
