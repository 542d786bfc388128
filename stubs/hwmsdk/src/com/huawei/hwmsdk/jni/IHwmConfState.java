package com.huawei.hwmsdk.jni;

import com.huawei.hwmsdk.IConfState;
import com.huawei.hwmsdk.NativeSDK;

/**
 * Stand-in for the native conference state (package com.huawei.hwmsdk.jni, which the tree does not
 * hold): the native object behind the SDK's conference state front; here it is that front itself.
 */
public final class IHwmConfState {
    private IHwmConfState() {
    }

    public static IConfState getInstance() {
        return NativeSDK.getConfStateApi();
    }
}
