// Stands in for Compose's LineBreak.
package j1;

public final class e_2 {
    public final int a;

    public e_2(int a) {
        this.a = a;
    }
}
