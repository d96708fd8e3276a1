/*
 * Pairs a padding amount in dp with a list of resource ids and compares as a value. plus adds the
 * amounts and joins the lists, with this one's ids first. equals uses DpMath.same for the amounts
 * and list equality for the ids, and hashCode combines the float hash of dp with the list's hash.
 */
package app.compose.layout;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import units.DpMath;

import java.util.List;

public final class PaddingDimension {
    public final float dp;
    public final List resourceIds;

    static {
        new PaddingDimension(0.0f, 3);
    }

    public PaddingDimension(float dp, List resourceIds) {
        this.dp = dp;
        this.resourceIds = resourceIds;
    }

    /**
     * Bit 0 of mask forces dp to 0 whatever is passed, so (5f, 3) gives 0 while (5f, 2) keeps 5;
     * the id list is always empty.
     */
    public PaddingDimension(float dp, int mask) {
        this((mask & 1) != 0 ? 0 : dp, CollectionsKt.emptyList());
    }

    /**
     * For example, 4 dp with [a] plus 2 dp with [b] gives 6 dp with [a, b]; neither operand is
     * changed.
     */
    public final PaddingDimension plus(PaddingDimension paddingDimension) {
        return new PaddingDimension(dp + paddingDimension.dp, CollectionsKt.plus(resourceIds, (Iterable) paddingDimension.resourceIds));
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PaddingDimension) {
                PaddingDimension paddingDimension = (PaddingDimension) other;
                if (DpMath.same(dp, paddingDimension.dp) && Intrinsics.areEqual(resourceIds, paddingDimension.resourceIds)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hash = Float.hashCode(dp) * 31;
        return resourceIds.hashCode() + hash;
    }

    @Override
    public final String toString() {
        return "PaddingDimension(dp=" + DpMath.format(dp) + ", resourceIds=" + resourceIds + ")";
    }
}
