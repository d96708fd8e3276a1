// Stands in for Compose's Shadow.
package v0;

public final class D_2 {
    public final java.util.List a;

    public D_2(java.util.List a) {
        this.a = a;
    }
}
