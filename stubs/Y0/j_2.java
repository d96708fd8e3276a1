// Stands in for Compose's PlatformSpanStyle.
package Y0;

public final class j_2 {
}
