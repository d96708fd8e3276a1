// Stands in for Kotlin's Lazy as Java reads it: a lazy value made by A1.f.J.
package D8;

import kotlin.Lazy;

public final class l implements Lazy<Object> {
    private final Lazy<Object> lazy;

    public l(Lazy<Object> lazy) {
        this.lazy = lazy;
    }

    @Override
    public Object getValue() {
        return lazy.getValue();
    }

    @Override
    public boolean isInitialized() {
        return lazy.isInitialized();
    }
}
