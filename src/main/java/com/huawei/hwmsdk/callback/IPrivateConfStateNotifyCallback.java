package com.huawei.hwmsdk.callback;

import com.huawei.hwmsdk.common.BaseCallback;
import com.huawei.hwmsdk.jni.callback.IHwmPrivateConfStateNotifyCallback;

import java.util.List;

/**
 * Hands the private native SDK's ConfStateNotify events to the listeners registered with its Java front;
 * the native side finds it by its pointer.
 */
public class IPrivateConfStateNotifyCallback extends BaseCallback {

    public List<IHwmPrivateConfStateNotifyCallback> callbacks;

    public IPrivateConfStateNotifyCallback(List<IHwmPrivateConfStateNotifyCallback> callbacks) {
        super("IHwmPrivateConfStateNotifyCallback");
        this.callbacks = callbacks;
    }
}
