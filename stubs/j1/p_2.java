// Stands in for Compose's TextGeometricTransform.
package j1;

public final class p_2 {
    public final java.util.List a;

    public p_2(java.util.List a) {
        this.a = a;
    }
}
