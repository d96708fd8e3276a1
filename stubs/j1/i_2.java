// Stands in for Compose's TextMotion.
package j1;

public final class i_2 {
    public final java.util.List a;

    public i_2(java.util.List a) {
        this.a = a;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof i_2 && java.util.Objects.equals(a, ((i_2) other).a);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(a);
    }
}
