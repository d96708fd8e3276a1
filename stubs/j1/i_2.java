// Stands in for Compose's TextMotion.
package j1;

public final class i_2 {
    public final java.util.List a;

    public i_2(java.util.List a) {
        this.a = a;
    }
}
