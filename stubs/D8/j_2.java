// Stands in for Kotlin's Result: a value, or the failure that F0.c_2.o makes.
package D8;

public final class j_2 {
    public final Object a;

    public j_2(Object a) {
        this.a = a;
    }

    /** The failure's cause, or null for a value. */
    public Throwable exception() {
        return a instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) a).exception : null;
    }
}
