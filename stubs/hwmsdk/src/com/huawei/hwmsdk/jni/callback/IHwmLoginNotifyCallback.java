package com.huawei.hwmsdk.jni.callback;

import com.huawei.hwmsdk.enums.KickoutReason;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.enums.UserCorpInfoNotifyType;

/**
 * Stand-in for the meeting SDK's IHwmLoginNotifyCallback listener (package com.huawei.hwmsdk.jni.callback,
 * which the tree does not hold): what the SDK tells the code, one method a notification.
 */
public interface IHwmLoginNotifyCallback {
    void onKickoutNotify(KickoutReason reason, String reasonDesc);

    void onLoginInvalidNotify(SDKERR result, String reasonDesc);

    void onUserCorpInfoNotify(SDKERR sdkerr, UserCorpInfoNotifyType userCorpInfoNotifyType);
}
