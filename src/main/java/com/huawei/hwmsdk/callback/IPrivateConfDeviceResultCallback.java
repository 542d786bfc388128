package com.huawei.hwmsdk.callback;

import com.huawei.hwmsdk.common.BaseCallback;
import com.huawei.hwmsdk.jni.callback.IHwmPrivateConfDeviceResultCallback;

import java.util.List;

/**
 * Hands the private native SDK's ConfDeviceResult events to the listeners registered with its Java front;
 * the native side finds it by its pointer.
 */
public class IPrivateConfDeviceResultCallback extends BaseCallback {

    public List<IHwmPrivateConfDeviceResultCallback> callbacks;

    public IPrivateConfDeviceResultCallback(List<IHwmPrivateConfDeviceResultCallback> callbacks) {
        super("IHwmPrivateConfDeviceResultCallback");
        this.callbacks = callbacks;
    }
}
