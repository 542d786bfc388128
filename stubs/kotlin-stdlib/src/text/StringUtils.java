/*
 * Kotlin's standard library (kotlin.text.StringsKt) under the shrunk name the compiled callers
 * use; every call hands on to the served kotlin-stdlib.
 */
package text;

import kotlin.text.StringsKt;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isBlank(CharSequence s) {
        return StringsKt.isBlank(s);
    }

    /** replace(oldValue, newValue, ignoreCase) with defaults: bit 4 of mask means ignoreCase was left out (false). */
    public static String replaceDefault(String s, String oldValue, String newValue, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.replace(s, oldValue, newValue, (mask & 4) == 0 && ignoreCase);
    }
}
