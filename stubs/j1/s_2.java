// Stands in for Compose's LineHeightStyle: its trim and whether it aligns.
package j1;

public final class s_2 {
    public final int a;
    public final boolean b;

    public s_2(int a, boolean b) {
        this.a = a;
        this.b = b;
    }
}
