// Stands in for Compose's Color(argb): the packed colour of an ARGB int.
package v0;

public final class B_2 {
    public static long c(int argb) {
        return (argb & 0xffffffffL) << 32;
    }
}
