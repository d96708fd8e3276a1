// Stands in for Compose's FontStyle.
package c1;

public final class i_2 {
}
