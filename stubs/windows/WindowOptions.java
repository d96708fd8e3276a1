// Stands in for Compose's PopupProperties.
package windows;

public final class WindowOptions {
}
