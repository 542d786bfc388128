package app.coroutines;

import ah.l;

import bh.f0_2;

import gg.d1_2;

import kotlin.SinceKotlin;

import org.jetbrains.annotations.NotNull;

public final class SuspendRunnerKt {
    @SinceKotlin(
            version = "1.3"
    )
    public static final void runSuspend(@NotNull l<? super og.c<? super d1_2>, ? extends Object> block) throws InterruptedException {
        f0_2.p(block, "block");
        BlockingContinuation continuation = new BlockingContinuation();
        og.e.h(block, continuation);
        continuation.await();
    }
}
