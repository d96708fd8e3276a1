// Stands in for Compose's map of composition locals.
package compose;

import java.util.HashMap;

public final class LocalsMap extends HashMap<Object, Object> {
}
