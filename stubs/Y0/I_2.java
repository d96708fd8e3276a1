// Stands in for Compose's annotation list of a text.
package Y0;

public final class I_2 {
    public final java.util.List a;

    public I_2(java.util.List a) {
        this.a = a;
    }
}
