package com.huawei.hwmsdk.jni;

import com.huawei.hwmsdk.enums.ArAssistState;

/**
 * Stand-in for the private native SDK's AR assistance (package com.huawei.hwmsdk.jni, which the
 * tree does not hold; see NativeSDK): it keeps the state last asked for; no remote helper joins,
 * so there is no helper to name.
 */
public final class IHwmPrivateConfArAssist {
    private static final IHwmPrivateConfArAssist INSTANCE = new IHwmPrivateConfArAssist();

    private volatile ArAssistState state = ArAssistState.AR_ASSIST_STATE_STOP;

    private IHwmPrivateConfArAssist() {
    }

    public static IHwmPrivateConfArAssist getInstance() {
        return INSTANCE;
    }

    public int startArAssist(ArAssistState newState) {
        state = newState;
        return 0;
    }

    public int getConfArAssistState() {
        return state.getValue();
    }
}
