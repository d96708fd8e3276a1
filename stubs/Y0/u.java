// Stands in for Compose's PlatformParagraphStyle.
package Y0;

public final class u {
    public final boolean a;

    public u(boolean a) {
        this.a = a;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof u && java.util.Objects.equals(a, ((u) other).a);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(a);
    }
}
