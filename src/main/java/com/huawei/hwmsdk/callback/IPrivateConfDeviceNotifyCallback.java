package com.huawei.hwmsdk.callback;

import com.huawei.hwmsdk.common.BaseCallback;
import com.huawei.hwmsdk.jni.callback.IHwmPrivateConfDeviceNotifyCallback;

import java.util.List;

/**
 * Hands the private native SDK's ConfDeviceNotify events to the listeners registered with its Java front;
 * the native side finds it by its pointer.
 */
public class IPrivateConfDeviceNotifyCallback extends BaseCallback {

    public List<IHwmPrivateConfDeviceNotifyCallback> callbacks;

    public IPrivateConfDeviceNotifyCallback(List<IHwmPrivateConfDeviceNotifyCallback> callbacks) {
        super("IHwmPrivateConfDeviceNotifyCallback");
        this.callbacks = callbacks;
    }
}
