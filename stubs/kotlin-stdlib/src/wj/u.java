/*
 * Stand-in for a shrunk name under which the code calls the Kotlin standard library (served:
 * org.jetbrains.kotlin:kotlin-stdlib): a thin type that hands every call on to it. kotlin.text.StringsKt.
 */
package wj;

public final class u {
    private u() {
    }

    /** contains$default(CharSequence, CharSequence, ignoreCase, mask, marker) */
    public static boolean J1(CharSequence text, CharSequence other, boolean ignoreCase, int mask, Object marker) {
        return kotlin.text.StringsKt.contains(text, other, ignoreCase);
    }

    /** isBlank */
    public static boolean U1(CharSequence text) {
        return kotlin.text.StringsKt.isBlank(text);
    }

    /** equals$default(String?, String?, ignoreCase, mask, marker): the one of these that takes a nullable receiver */
    public static boolean L1(String text, String other, boolean ignoreCase, int mask, Object marker) {
        return kotlin.text.StringsKt.equals(text, other, ignoreCase);
    }
}
