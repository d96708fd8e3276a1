// Stands in for Compose's Alignment.TopStart.
package ui;

public final class Alignments {
    public static final Object DEFAULT = "TopStart";
}
