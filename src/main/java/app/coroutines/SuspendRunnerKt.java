package app.coroutines;

import ah.l;

import kotlin.jvm.internal.Intrinsics;

import gg.d1_2;

import kotlin.SinceKotlin;

import org.jetbrains.annotations.NotNull;

public final class SuspendRunnerKt {
    @SinceKotlin(
            version = "1.3"
    )
    public static final void runSuspend(@NotNull l<? super og.c<? super d1_2>, ? extends Object> block) throws InterruptedException {
        Intrinsics.checkNotNullParameter(block, "block");
        BlockingContinuation continuation = new BlockingContinuation();
        og.e.h(block, continuation);
        continuation.await();
    }
}
