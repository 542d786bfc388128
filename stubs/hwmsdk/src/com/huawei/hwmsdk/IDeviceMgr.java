package com.huawei.hwmsdk;

import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.jni.callback.IHwmConfDeviceNotifyCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the SDK's device manager (see NativeSDK): it keeps the camera and audio settings it
 * is given; the app's own audio router reads its device listeners.
 */
public class IDeviceMgr {
    public List<IHwmConfDeviceNotifyCallback> mConfDeviceNotifyCallbacks = new CopyOnWriteArrayList<>();
    private volatile boolean cameraMirror;
    private volatile boolean beauty;
    private volatile boolean howlingDetection;

    public SDKERR setCameraMirror(boolean isEnableMirror) {
        cameraMirror = isEnableMirror;
        return SDKERR.SDKERR_SUCCESS;
    }

    public SDKERR enableBeauty(boolean enable) {
        beauty = enable;
        return SDKERR.SDKERR_SUCCESS;
    }

    public SDKERR enableHowlingDetection(boolean enable) {
        howlingDetection = enable;
        return SDKERR.SDKERR_SUCCESS;
    }
}
