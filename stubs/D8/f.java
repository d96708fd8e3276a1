// Stands in for Kotlin's NotImplementedError, the error of a branch that is not implemented.
package D8;

public final class f extends Error {
    public f() {
        super("An operation is not implemented.");
    }
}
