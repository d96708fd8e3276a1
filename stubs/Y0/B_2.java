// Stands in for Compose's paragraph savers, whose restores are the converter's kinds 3, 4 and 5.
package Y0;

import converters.ValueConverter;

public final class B_2 {
    public static final A_2 a = new A_2(new ValueConverter(3));
    public static final A_2 b = new A_2(new ValueConverter(4));
    public static final A_2 c = new A_2(new ValueConverter(5));
}
