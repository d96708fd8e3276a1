// Stands in for Compose's Shadow.
package v0;

public final class D_2 {
    public final java.util.List a;

    public D_2(java.util.List a) {
        this.a = a;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof D_2 && java.util.Objects.equals(a, ((D_2) other).a);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(a);
    }
}
