/*
 * Handles a failed area request by logging a fixed message and printing the stack trace, and
 * leaves the cached areas unchanged.
 */
package app.util;

import io.reactivex.rxjava3.functions.Consumer;

import org.jetbrains.annotations.NotNull;

public final class AreaErrorConsumer implements Consumer<Throwable> {

    @Override
    public void accept(@NotNull Throwable t) {
        Logger2.e("RegionUtils", "getAreas:失败");
        t.printStackTrace();
    }
}
