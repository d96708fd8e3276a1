/*
 * Holds a box's two alignment codes and prints them by name, using HorizontalAlignment and
 * VerticalAlignment.
 */
package app.compose.layout;

/**
 * A box's content alignment: horizontal and vertical, each 0 for start / top.
 */
public final class BoxAlignment {
    public static final BoxAlignment DEFAULT = new BoxAlignment(0, 0);

    public final int horizontal;
    public final int vertical;

    public BoxAlignment(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public String toString() {
        // For example, (1, 2) prints Alignment(horizontal=CenterHorizontally, vertical=Bottom).
        return "Alignment(horizontal=" + HorizontalAlignment.describe(horizontal) + ", vertical=" + VerticalAlignment.describe(vertical) + ")";
    }
}
