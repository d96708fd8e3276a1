// Stands in for Kotlin's list plus list.
package collections;

import java.util.List;

public final class Lists {
    public static List concat(List first, List second) {
        return kotlin.collections.CollectionsKt.plus(first, (Iterable) second);
    }
}
