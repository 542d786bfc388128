package com.huawei.hwmprivatesdk;

import com.huawei.hwmconf.sdk.model.im.IMManager;
import com.huawei.hwmsdk.jni.callback.IHwmPrivateConfChatNotifyCallback;

/**
 * Stateless facade of the conference chat: listeners go to the IMManager singleton, which logs
 * in to the message server and tells them what arrives.
 */
public class IPrivateConfChat {
    public void addConfChatNotifyCallback(IHwmPrivateConfChatNotifyCallback callback) {
        IMManager.getInstance().addListener(callback);
    }
}
