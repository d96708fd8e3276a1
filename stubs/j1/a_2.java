// Stands in for Compose's BaselineShift.
package j1;

public final class a_2 {
    public final float a;

    public a_2(float a) {
        this.a = a;
    }
}
