// Stands in for Compose's TextAlign.
package j1;

public final class k {
    public final int a;

    public k(int a) {
        this.a = a;
    }
}
