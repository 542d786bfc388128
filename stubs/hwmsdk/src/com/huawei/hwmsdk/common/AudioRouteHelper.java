package com.huawei.hwmsdk.common;

import com.huawei.hwmsdk.model.result.ConfBaseInfo;

/**
 * Stand-in for the meeting SDK's audio route helper (package com.huawei.hwmsdk.common, which the
 * tree does not hold). There is no audio device to route here; it keeps whether the audio is in
 * call mode, which a conference notification sets and a conference end resets.
 */
public final class AudioRouteHelper {
    private static volatile boolean inCall;

    private AudioRouteHelper() {
    }

    public static void setInCall() {
        inCall = true;
    }

    public static void resetAudioRoute(ConfBaseInfo confBaseInfo) {
        inCall = false;
    }

    public static boolean isInCall() {
        return inCall;
    }
}
