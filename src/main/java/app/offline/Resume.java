/*
 * Value type pairing a byte offset with a non-null validator. Equality and hash use both fields,
 * so the same offset under a different validator is a different resume point.
 */
package app.offline;

import kotlin.jvm.internal.Intrinsics;

/**
 * Where a download can continue from: a byte offset and the validator it was
 * fetched with.
 */
public final class Resume {
    public final long offset;
    public final String validator;
    public Resume(long offset, String validator) {
        // Rejecting a null validator here lets hashCode call validator.hashCode() without a null
        // check.
        Intrinsics.checkNotNullParameter(validator, "validator");
        this.offset = offset;
        this.validator = validator;
    }

    @Override
    public String toString() {
        return "Resume(offset=" + offset + ", validator=" + validator + ")";
    }

    @Override
    public int hashCode() {
        int result = Long.hashCode(offset);
        result = result * 31 + validator.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Resume)) return false;
        Resume that = (Resume) other;
        if (offset != that.offset) return false;
        if (!Intrinsics.areEqual(validator, that.validator)) return false;
        return true;
    }
}
