/*
 * Exposes the shared OfflineDefaults instance as a constant of the interface.
 */
package app.offline;

public interface OfflineDefaultsProvider {
    OfflineDefaults defaultOfflineDefaults = OfflineDefaults.instance;
}
