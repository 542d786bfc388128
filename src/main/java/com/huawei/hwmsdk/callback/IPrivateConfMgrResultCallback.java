package com.huawei.hwmsdk.callback;

import com.huawei.hwmsdk.common.BaseCallback;
import com.huawei.hwmsdk.jni.callback.IHwmPrivateConfMgrResultCallback;

import java.util.List;

/**
 * Hands the private native SDK's ConfMgrResult events to the listeners registered with its Java front;
 * the native side finds it by its pointer.
 */
public class IPrivateConfMgrResultCallback extends BaseCallback {

    public List<IHwmPrivateConfMgrResultCallback> callbacks;

    public IPrivateConfMgrResultCallback(List<IHwmPrivateConfMgrResultCallback> callbacks) {
        super("IHwmPrivateConfMgrResultCallback");
        this.callbacks = callbacks;
    }
}
