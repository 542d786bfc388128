/*
 * Gives a coroutine frame's caller frame and stack trace element, either possibly null.
 */
package app.coroutines;

import kotlin.SinceKotlin;

import org.jetbrains.annotations.Nullable;

@SinceKotlin(
        version = "1.3"
)
public interface CoroutineStackFrame {
    @Nullable
    CoroutineStackFrame getCallerFrame();

    @Nullable
    StackTraceElement getStackTraceElement();
}
