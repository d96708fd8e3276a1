// Stands in for a library value the converter casts to.
package d9;

public final class u {
}
