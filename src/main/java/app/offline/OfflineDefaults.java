/*
 * Holds one shared instance and a value that an Initializer builds lazily on first access.
 */
package app.offline;

import common.Initializer;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class OfflineDefaults {
    public static final OfflineDefaults instance = new OfflineDefaults();
    public static final Lazy lazyInstance = LazyKt.lazy(new Initializer(25));
}
