// Stands in for Compose's TextDecoration.
package j1;

public final class l {
    public final int a;

    public l(int a) {
        this.a = a;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof l && java.util.Objects.equals(a, ((l) other).a);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(a);
    }
}
