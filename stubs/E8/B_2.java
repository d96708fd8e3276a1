// Stands in for Kotlin's mapOf(pairs): an ordered map.
package E8;

import java.util.LinkedHashMap;
import java.util.Map;

public final class B_2 {
    public static Map z0(D8.g_2... pairs) {
        LinkedHashMap<Object, Object> map = new LinkedHashMap<>();
        for (D8.g_2 pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
