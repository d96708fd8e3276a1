// Stands in for Play services' Preconditions.checkNotNull.
package validation;

import java.util.Objects;

public final class Guard {
    public static Object check(Object value) {
        return Objects.requireNonNull(value);
    }
}
