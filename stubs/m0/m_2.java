// Stands in for Compose's snapshot globals: the lock c and the apply observers i.
package m0;

import java.util.ArrayList;
import java.util.List;

public final class m_2 {
    public static final Object c = new Object();
    public static final List<Object> i = new ArrayList<>();
}
