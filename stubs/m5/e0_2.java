// Stands in for a library enum that is stored as its ordinal; D lists its entries.
package m5;

import java.util.List;

public enum e0_2 {
    A, B, C;

    public static final List<e0_2> D = List.of(values());
}
