package com.huawei.hwmsdk.jni;

import com.huawei.hwmsdk.enums.ChatPermission;

/**
 * Stand-in for the private native SDK's conference control (package com.huawei.hwmsdk.jni, which
 * the tree does not hold; see NativeSDK): the chat permission the host sets is kept and is the
 * conference's from then on.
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
}
