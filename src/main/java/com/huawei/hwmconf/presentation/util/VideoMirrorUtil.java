package com.huawei.hwmconf.presentation.util;

import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.SDKERR;

/**
 * Turns the mirroring of the local camera's video on or off in the SDK.
 */
public class VideoMirrorUtil {
    private VideoMirrorUtil() {
    }

    public static SDKERR controlCameraMirrorType(boolean isEnableMirror) {
        return NativeSDK.getDeviceMgrApi().setCameraMirror(isEnableMirror);
    }
}
