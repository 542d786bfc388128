/*
 * Treats the conference as a webinar only when the SDK has meeting info flagged as webinar; with
 * no meeting info, the result is false.
 */
package com.huawei.hwmconf.sdk.util;

import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.model.result.ConfBaseInfo;

public final class ConfTypeUtil {
    public static boolean isWebinar() {
        ConfBaseInfo confBaseInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        return (confBaseInfo != null && confBaseInfo.getIsWebinar());
    }
}
