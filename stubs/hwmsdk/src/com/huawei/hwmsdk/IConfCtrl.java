package com.huawei.hwmsdk;

import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.SDKERR;

/**
 * Stand-in for the SDK's conference control (see NativeSDK).
 */
public class IConfCtrl {
    private final IConfMgr confMgr;

    IConfCtrl(IConfMgr confMgr) {
        this.confMgr = confMgr;
    }

    public void leaveConf(SdkCallback<Void> callback) {
        if (!confMgr.isInConf()) {
            callback.onFailed(SDKERR.CMS_PARTICIPANT_CONF_NOT_EXIST);
            return;
        }
        confMgr.leave();
        callback.onSuccess(null);
    }

    /** Ends the conference for everyone: it is gone, and the user is in none. */
    public void endConf(SdkCallback<Void> callback) {
        if (!confMgr.isInConf()) {
            callback.onFailed(SDKERR.CMS_PARTICIPANT_CONF_NOT_EXIST);
            return;
        }
        confMgr.end();
        callback.onSuccess(null);
    }
}
