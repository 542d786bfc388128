/*
 * Property delegate that holds its value only weakly: getValue returns null once the value has
 * been garbage collected.
 */
package app.util;

import java.lang.ref.WeakReference;

import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WeakRefDelegate<T> {
    @NotNull
    public WeakReference<T> reference;

    public WeakRefDelegate(T initialValue) {
        this.reference = new WeakReference<>(initialValue);
    }

    @Nullable
    public final T getValue(@Nullable Object thisRef, @NotNull KProperty<?> property) {
        return this.reference.get();
    }

    public final void setValue(@Nullable Object thisRef, @NotNull KProperty<?> property, @Nullable T value) {
        // Each assignment wraps the new value in a fresh WeakReference; assigning null makes later
        // reads return null.
        this.reference = new WeakReference<>(value);
    }
}
