package app.offline;

import common.Initializer;

public final class OfflineDefaults {
    /**
     * The single shared instance, also exposed through OfflineDefaultsProvider.
     */
    public static final OfflineDefaults instance = new OfflineDefaults();
    public static final D8.l lazyInstance = A1.f.J(new Initializer(25));
}
