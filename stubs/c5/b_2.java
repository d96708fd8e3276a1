// Stands in for the library result that carries a value a.
package c5;

public final class b_2 extends c_2 {
    public final Object a;

    public b_2(Object a) {
        this.a = a;
    }
}
