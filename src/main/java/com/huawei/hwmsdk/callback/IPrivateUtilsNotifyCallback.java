package com.huawei.hwmsdk.callback;

import com.huawei.hwmsdk.common.BaseCallback;
import com.huawei.hwmsdk.jni.callback.IHwmPrivateUtilsNotifyCallback;

import java.util.List;

/**
 * Hands the private native SDK's UtilsNotify events to the listeners registered with its Java front;
 * the native side finds it by its pointer.
 */
public class IPrivateUtilsNotifyCallback extends BaseCallback {

    public List<IHwmPrivateUtilsNotifyCallback> callbacks;

    public IPrivateUtilsNotifyCallback(List<IHwmPrivateUtilsNotifyCallback> callbacks) {
        super("IHwmPrivateUtilsNotifyCallback");
        this.callbacks = callbacks;
    }
}
