// Stands in for Compose's TextUnit, packed.
package l1;

public final class o_2 {
    public final long a;

    public o_2(long a) {
        this.a = a;
    }
}
