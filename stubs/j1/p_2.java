// Stands in for Compose's TextGeometricTransform.
package j1;

public final class p_2 {
    public final java.util.List a;

    public p_2(java.util.List a) {
        this.a = a;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof p_2 && java.util.Objects.equals(a, ((p_2) other).a);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(a);
    }
}
