/*
 * Hook points called when a coroutine is created, resumed or suspended. Each only rejects a null
 * argument through Intrinsics, which throws, and the creation hook hands the same completion
 * object back cast to og.c<T>.
 */
package app.coroutines;

import kotlin.jvm.internal.Intrinsics;

import kotlin.SinceKotlin;

import org.jetbrains.annotations.NotNull;

public final class CoroutineProbesKt {
    @SinceKotlin(
            version = "1.3"
    )
    @NotNull
    public static final <T> og.c<T> probeCoroutineCreated(@NotNull og.c<? super T> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        // No wrapper is made; the caller gets its own object back.
        return (og.c<T>) completion;
    }

    @SinceKotlin(
            version = "1.3"
    )
    public static final void probeCoroutineResumed(@NotNull og.c<?> frame) {
        Intrinsics.checkNotNullParameter(frame, "frame");
    }

    @SinceKotlin(
            version = "1.3"
    )
    public static final void probeCoroutineSuspended(@NotNull og.c<?> frame) {
        Intrinsics.checkNotNullParameter(frame, "frame");
    }
}
