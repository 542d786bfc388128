package com.huawei.hwmsdk.callback;

import com.huawei.hwmsdk.common.BaseCallback;
import com.huawei.hwmsdk.jni.callback.IHwmPrivateUtilsResultCallback;

import java.util.List;

/**
 * Hands the private native SDK's UtilsResult events to the listeners registered with its Java front;
 * the native side finds it by its pointer.
 */
public class IPrivateUtilsResultCallback extends BaseCallback {

    public List<IHwmPrivateUtilsResultCallback> callbacks;

    public IPrivateUtilsResultCallback(List<IHwmPrivateUtilsResultCallback> callbacks) {
        super("IHwmPrivateUtilsResultCallback");
        this.callbacks = callbacks;
    }
}
