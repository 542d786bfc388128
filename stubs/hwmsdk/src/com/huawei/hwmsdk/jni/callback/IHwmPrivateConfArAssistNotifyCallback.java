package com.huawei.hwmsdk.jni.callback;

import com.huawei.hwmsdk.enums.ArAssistState;

/**
 * Stand-in for the meeting SDK's IHwmPrivateConfArAssistNotifyCallback listener (package
 * com.huawei.hwmsdk.jni.callback, which the tree does not hold): what the SDK tells the code of AR
 * assistance, one method a notification (from the overrides of its users).
 */
public interface IHwmPrivateConfArAssistNotifyCallback {
    void onConfArAssistStateChanged(ArAssistState state);
}
