// Stands in for Compose's PlatformParagraphStyle.
package Y0;

public final class u {
    public final boolean a;

    public u(boolean a) {
        this.a = a;
    }
}
