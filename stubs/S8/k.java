// Stands in for Kotlin's Intrinsics checks, handing on to kotlin-stdlib.
package S8;

import kotlin.jvm.internal.Intrinsics;

public final class k {
    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void b(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void d(String message, Object value) {
        Intrinsics.checkNotNullExpressionValue(value, message);
    }

    public static void e(String name, Object value) {
        Intrinsics.checkNotNullParameter(value, name);
    }
}
