// Stands in for Kotlin's collectionSizeOrDefault.
package collections;

public final class Sizes {
    public static int expected(Iterable collection, int fallback) {
        return kotlin.collections.CollectionsKt.collectionSizeOrDefault(collection, fallback);
    }
}
