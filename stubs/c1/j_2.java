// Stands in for Compose's FontSynthesis.
package c1;

public final class j_2 {
}
