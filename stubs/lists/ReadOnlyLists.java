// Stands in for Guava's ImmutableList.builder().
package lists;

public final class ReadOnlyLists {
    public static ReadOnlyListBuilder builder() {
        return new ReadOnlyListBuilder();
    }
}
