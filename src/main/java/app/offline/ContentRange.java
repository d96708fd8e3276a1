/*
 * Value type whose equality and hash cover start, end and the nullable total. Two ranges with the
 * same span and an unknown total compare equal.
 */
package app.offline;

import kotlin.jvm.internal.Intrinsics;

/**
 * A response `Content-Range`: the byte span served and, when known, the total.
 */
public final class ContentRange {
    public final long start;
    public final long end;
    /**
     * Null when the total is unknown; hashCode counts it as 0.
     */
    public final Long total;
    public ContentRange(long start, long end, Long total) {
        this.start = start;
        this.end = end;
        this.total = total;
    }

    @Override
    public String toString() {
        return "ContentRange(start=" + start + ", end=" + end + ", total=" + total + ")";
    }

    @Override
    public int hashCode() {
        int result = Long.hashCode(start);
        result = result * 31 + Long.hashCode(end);
        result = result * 31 + (total == null ? 0 : total.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ContentRange)) return false;
        ContentRange that = (ContentRange) other;
        if (start != that.start) return false;
        if (end != that.end) return false;
        if (!Intrinsics.areEqual(total, that.total)) return false;
        return true;
    }
}
