/*
 * Creates a WeakRefDelegate holding the initializer's result; the initializer is invoked once,
 * immediately, not on first access.
 */
package app.util;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class WeakDelegatesKt {
    @NotNull
    public static final <T> WeakRefDelegate<T> weakDelegate(@NotNull Function0<? extends T> initializer) {
        return new WeakRefDelegate<>(initializer.invoke());
    }
}
