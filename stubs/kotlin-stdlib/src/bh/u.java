/*
 * Stand-in for a shrunk name under which the code calls the Kotlin standard library (served:
 * org.jetbrains.kotlin:kotlin-stdlib): a thin type that hands every call on to it. kotlin.jvm.internal.DefaultConstructorMarker (a marker type,
 * always passed as null).
 */
package bh;

public final class u {
    private u() {
    }
}
