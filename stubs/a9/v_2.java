// Stands in for Kotlin's startsWith, handing on to kotlin-stdlib.
package a9;

import kotlin.text.StringsKt;

public final class v_2 {
    public static boolean q0(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }
}
