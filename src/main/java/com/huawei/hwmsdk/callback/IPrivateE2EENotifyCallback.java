package com.huawei.hwmsdk.callback;

import com.huawei.hwmsdk.common.BaseCallback;
import com.huawei.hwmsdk.jni.callback.IHwmPrivateE2EENotifyCallback;

import java.util.List;

/**
 * Hands the private native SDK's E2EENotify events to the listeners registered with its Java front;
 * the native side finds it by its pointer.
 */
public class IPrivateE2EENotifyCallback extends BaseCallback {

    public List<IHwmPrivateE2EENotifyCallback> callbacks;

    public IPrivateE2EENotifyCallback(List<IHwmPrivateE2EENotifyCallback> callbacks) {
        super("IHwmPrivateE2EENotifyCallback");
        this.callbacks = callbacks;
    }
}
