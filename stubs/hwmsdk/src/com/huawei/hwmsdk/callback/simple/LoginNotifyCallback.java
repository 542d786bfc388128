package com.huawei.hwmsdk.callback.simple;

import com.huawei.hwmsdk.enums.KickoutReason;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.enums.UserCorpInfoNotifyType;
import com.huawei.hwmsdk.jni.callback.IHwmLoginNotifyCallback;

/**
 * Stand-in for the meeting SDK's LoginNotifyCallback (package com.huawei.hwmsdk.callback.simple, which the
 * tree does not hold): the IHwmLoginNotifyCallback listener with nothing done for each notification, so
 * a subclass overrides only the ones it needs.
 */
public class LoginNotifyCallback implements IHwmLoginNotifyCallback {
    @Override
    public void onKickoutNotify(KickoutReason reason, String reasonDesc) {
    }

    @Override
    public void onLoginInvalidNotify(SDKERR result, String reasonDesc) {
    }

    @Override
    public void onUserCorpInfoNotify(SDKERR sdkerr, UserCorpInfoNotifyType userCorpInfoNotifyType) {
    }
}
