// Stands in for Compose's FontWeight.
package c1;

public final class k {
    public final int a;

    public k(int a) {
        this.a = a;
    }
}
