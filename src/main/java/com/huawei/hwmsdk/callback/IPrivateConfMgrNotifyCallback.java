package com.huawei.hwmsdk.callback;

import com.huawei.hwmsdk.common.BaseCallback;
import com.huawei.hwmsdk.jni.callback.IHwmPrivateConfMgrNotifyCallback;

import java.util.List;

/**
 * Hands the private native SDK's ConfMgrNotify events to the listeners registered with its Java front;
 * the native side finds it by its pointer.
 */
public class IPrivateConfMgrNotifyCallback extends BaseCallback {

    public List<IHwmPrivateConfMgrNotifyCallback> callbacks;

    public IPrivateConfMgrNotifyCallback(List<IHwmPrivateConfMgrNotifyCallback> callbacks) {
        super("IHwmPrivateConfMgrNotifyCallback");
        this.callbacks = callbacks;
    }
}
