/*
 * Stand-in for a shrunk name under which the code calls the Kotlin standard library (served:
 * org.jetbrains.kotlin:kotlin-stdlib): a thin type that hands every call on to it. kotlin.Unit (final there, so this is the type alone,
 * with its one value).
 */
package gg;

public final class d1_2 {
    public static final d1_2 INSTANCE = new d1_2();

    private d1_2() {
    }

    @Override
    public String toString() {
        return kotlin.Unit.INSTANCE.toString();
    }
}
