// Stands in for Compose's TextIndent.
package j1;

public final class q_2 {
    public final java.util.List a;

    public q_2(java.util.List a) {
        this.a = a;
    }
}
