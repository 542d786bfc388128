/*
 * Runs a suspending block from non-suspending code: after the null check it hands the block and a
 * fresh BlockingContinuation to og.e.h, then calls await on that continuation, whose
 * InterruptedException passes to the caller.
 */
package app.coroutines;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import kotlin.SinceKotlin;

import org.jetbrains.annotations.NotNull;

public final class SuspendRunnerKt {
    @SinceKotlin(
            version = "1.3"
    )
    public static final void runSuspend(@NotNull Function1<? super og.c<? super Unit>, ? extends Object> block) throws InterruptedException {
        Intrinsics.checkNotNullParameter(block, "block");
        BlockingContinuation continuation = new BlockingContinuation();
        og.e.h(block, continuation);
        continuation.await();
    }
}
