/*
 * Finishes the logout started by KickOutSilentHandle by passing the stored state to the handle's
 * doAfterKickOut.
 */
package com.huawei.cloudlink.openapi.dependency.kickout;

import com.huawei.hwmbiz.eventbus.KickOutState;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.SDKERR;

public class LogoutCallback implements SdkCallback<Void> {

    public final KickOutSilentHandle handle;
    public final KickOutState state;

    public LogoutCallback(KickOutSilentHandle handle, KickOutState state) {
        super();
        this.handle = handle;
        this.state = state;
    }

    @Override
    public void onSuccess(Void unused) {
        // On success, the hook is posted to the global handler through a KickOutRunnable that
        // holds this callback.
        ConfMsgHandler.getInstance().getGlobalHandler().post(new KickOutRunnable(this));
    }

    @Override
    public void onFailed(SDKERR sdkerr) {
        // On failure, the hook runs at once on the thread that delivers the callback, so the
        // subclass sees the kick-out either way.
        handle.doAfterKickOut(state);
    }

}
