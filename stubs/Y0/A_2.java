// Stands in for Compose's text savers: each restores its value from the saved form with A_3.
package Y0;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Holds only a restore function and no save, unlike Compose's Saver, which also turns a value into
 * its saved form.
 */
public final class A_2 {
    public static final A_2 i = new A_2(saved -> new I_2((List) saved));
    public static final A_2 l = new A_2(saved -> new j1.q_2((List) saved));
    public static final A_2 u = new A_2(saved -> new j1.i_2((List) saved));
    public static final A_2 q = new A_2(saved -> new l1.o_2((Long) saved));
    public static final A_2 m = new A_2(saved -> new c1.k((Integer) saved));
    public static final A_2 n = new A_2(saved -> new j1.a_2((Float) saved));
    public static final A_2 k = new A_2(saved -> new j1.p_2((List) saved));
    public static final A_2 s = new A_2(saved -> new f1.b_2((String) saved));
    public static final A_2 j = new A_2(saved -> new j1.l((Integer) saved));
    public static final A_2 o = new A_2(saved -> new v0.D_2((List) saved));

    public final Function1<Object, Object> A_3;

    public A_2(Function1<Object, Object> restore) {
        A_3 = restore;
    }

    public Object z(Object saved) {
        return A_3.invoke(saved);
    }
}
