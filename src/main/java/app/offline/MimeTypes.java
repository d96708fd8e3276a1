/*
 * The set is fixed and immutable, and because Set.of rejects nulls, contains(null) throws.
 */
package app.offline;

import java.util.Set;

public final class MimeTypes {
    /** The image types the app shows. */
    public static final Set<String> SUPPORTED = Set.of("image/jpeg", "image/png", "image/webp", "image/gif", "image/heic", "image/heif", "image/avif", "image/jxl");
}
