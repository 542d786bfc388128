/*
 * Stand-in for the shrunk name "bg.b", a string helper of a served library under which the phone
 * verification screen turns the slider images' text (a CharSequence of the SDK's record) into the
 * String that BitmapUtil decodes. Handed on to java.util.Objects.
 */
package bg;

import java.util.Objects;

public final class b {
    private b() {
    }

    /** The text as a String; null stays null. */
    public static String g(CharSequence value) {
        return Objects.toString(value, null);
    }
}
