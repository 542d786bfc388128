package com.huawei.hwmsdk.jni;

import com.huawei.hwmsdk.enums.ChatPermission;
import com.huawei.hwmsdk.enums.GeneralWatchResolutionLevel;

/**
 * Stand-in for the private native SDK's conference control (package com.huawei.hwmsdk.jni, which
 * the tree does not hold; see NativeSDK): the chat permission the host sets is kept and is the
 * conference's from then on; so is how a shared screen is watched (whether it is, and at what
 * resolution).
 */
public final class IHwmPrivateConfCtrl {
    private static final IHwmPrivateConfCtrl INSTANCE = new IHwmPrivateConfCtrl();

    private volatile ChatPermission chatPermission;

    private IHwmPrivateConfCtrl() {
    }

    public static IHwmPrivateConfCtrl getInstance() {
        return INSTANCE;
    }

    public int setChatPermission(ChatPermission permission) {
        chatPermission = permission;
        return 0;
    }

    public ChatPermission getChatPermission() {
        return chatPermission;
    }

    private volatile boolean watchDataShare;
    private volatile GeneralWatchResolutionLevel dataShareResolution;

    public int setDataShareWatchParam(boolean isWatch, GeneralWatchResolutionLevel resolution) {
        watchDataShare = isWatch;
        dataShareResolution = resolution;
        return 0;
    }
}
