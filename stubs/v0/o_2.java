// Stands in for Compose's Color, packed; g is the unspecified colour.
package v0;

public final class o_2 {
    public static final long g = 16L;

    public final long a;

    public o_2(long a) {
        this.a = a;
    }
}
