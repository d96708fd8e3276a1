// Stands in for Compose's TextDecoration.
package j1;

public final class l {
    public final int a;

    public l(int a) {
        this.a = a;
    }
}
