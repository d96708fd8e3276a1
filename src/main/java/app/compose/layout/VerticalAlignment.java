/*
 * Names a vertical alignment code: 0, 1 and 2 map to names, and any other n prints as Vertical(n).
 */
package app.compose.layout;

public final class VerticalAlignment {
    public static String describe(int value) {
        switch (value) {
            case 0: return "Top";
            case 1: return "CenterVertically";
            case 2: return "Bottom";
            default: return "Vertical(" + value + ")";
        }
    }
}
