/*
 * Turns a raw Content-Range header into a ContentRange, or into null when it does not fit the
 * pattern.
 */
package app.http

import app.offline.ContentRange

private val CONTENT_RANGE = Regex("""bytes (\d+)-(\d+)/(\d+|\*)""")

// Reads "bytes start-end/total", or "bytes start-end/" and a star for an unknown total; anything else gives null.
fun parseContentRange(header: String?): ContentRange? {
    val match = CONTENT_RANGE.matchEntire(header?.trim() ?: return null) ?: return null
    val (start, end, total) = match.destructured
    return ContentRange(start.toLong(), end.toLong(), total.toLongOrNull())
}
