/*
 * Stand-in for a shrunk name under which the code calls the Kotlin standard library (served:
 * org.jetbrains.kotlin:kotlin-stdlib): a thin type that hands every call on to it. kotlin.reflect.KProperty.
 */
package lh;

public interface n<V> extends kotlin.reflect.KProperty<V> {
}
