// Stands in for Compose's annotation list of a text.
package Y0;

public final class I_2 {
    public final java.util.List a;

    public I_2(java.util.List a) {
        this.a = a;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof I_2 && java.util.Objects.equals(a, ((I_2) other).a);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(a);
    }
}
