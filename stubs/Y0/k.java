// Stands in for Compose's AnnotatedString: its text and annotations.
package Y0;

public final class k {
    public final String a;
    public final I_2 b;

    public k(String a, I_2 b) {
        this.a = a;
        this.b = b;
    }
}
