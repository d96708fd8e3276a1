// Stands in for Compose's TextIndent.
package j1;

public final class q_2 {
    public final java.util.List a;

    public q_2(java.util.List a) {
        this.a = a;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof q_2 && java.util.Objects.equals(a, ((q_2) other).a);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(a);
    }
}
