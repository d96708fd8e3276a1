// Stands in for Compose's Hyphens.
package j1;

public final class d_2 {
    public final int a;

    public d_2(int a) {
        this.a = a;
    }
}
