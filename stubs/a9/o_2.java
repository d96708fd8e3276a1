// Stands in for Kotlin's substringBefore and trim, handing on to kotlin-stdlib.
package a9;

import kotlin.text.StringsKt;

public final class o_2 {
    public static String T0(String text, char delimiter) {
        return StringsKt.substringBefore(text, delimiter, text);
    }

    public static CharSequence W0(String text) {
        return StringsKt.trim((CharSequence) text);
    }
}
