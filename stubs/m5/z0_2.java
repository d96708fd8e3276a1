// Stands in for a library record whose z holds the fields t and w.
package m5;

public final class z0_2 {
    public final Fields z;

    public z0_2(Object t, Object w) {
        z = new Fields(t, w);
    }

    public static final class Fields {
        public final Object t;
        public final Object w;

        Fields(Object t, Object w) {
            this.t = t;
            this.w = w;
        }
    }
}
