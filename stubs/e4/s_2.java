// Stands in for the owner a converter is made for.
package e4;

public final class s_2 {
}
