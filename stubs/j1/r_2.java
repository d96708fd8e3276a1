// Stands in for Compose's LineHeightStyle.Trim.
package j1;

public final class r_2 {
    public final int a;

    public r_2(int a) {
        this.a = a;
    }
}
