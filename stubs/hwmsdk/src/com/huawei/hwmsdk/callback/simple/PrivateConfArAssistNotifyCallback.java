package com.huawei.hwmsdk.callback.simple;

import com.huawei.hwmsdk.enums.ArAssistState;
import com.huawei.hwmsdk.jni.callback.IHwmPrivateConfArAssistNotifyCallback;

/**
 * Stand-in for the meeting SDK's PrivateConfArAssistNotifyCallback (package
 * com.huawei.hwmsdk.callback.simple, which the tree does not hold): the
 * IHwmPrivateConfArAssistNotifyCallback listener with nothing done for each notification, so a
 * subclass overrides only the ones it needs.
 */
public class PrivateConfArAssistNotifyCallback implements IHwmPrivateConfArAssistNotifyCallback {
    @Override
    public void onConfArAssistStateChanged(ArAssistState state) {
    }
}
