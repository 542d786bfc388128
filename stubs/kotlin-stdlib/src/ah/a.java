/*
 * Stand-in for a shrunk name under which the code calls the Kotlin standard library (served:
 * org.jetbrains.kotlin:kotlin-stdlib): a thin type that hands every call on to it. kotlin.jvm.functions.Function0.
 */
package ah;

public interface a<R> extends kotlin.jvm.functions.Function0<R> {
}
