/*
 * Stand-in for a shrunk name under which the code calls the Kotlin standard library (served:
 * org.jetbrains.kotlin:kotlin-stdlib): a thin type that hands every call on to it. kotlin.text.Charsets.
 */
package wj;

import java.nio.charset.Charset;

public final class d {
    /** UTF_8 */
    public static final Charset b = kotlin.text.Charsets.UTF_8;

    private d() {
    }
}
