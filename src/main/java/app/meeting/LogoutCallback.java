/*
 * Ignores both outcomes of an SDK logout, since both handlers are empty. logout2 therefore gives
 * the user no feedback.
 */
package app.meeting;

import com.huawei.hwmbiz.eventbus.LogoutResult;
import com.huawei.hwmfoundation.callback.HwmCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LogoutCallback implements HwmCallback<LogoutResult> {

    @Override
    public void onFailed(int retCode, @NotNull String $desc) {
    }

    @Override
    public void onSuccess(@Nullable LogoutResult s) {
    }

}
