package com.huawei.media.audio;

import android.content.Context;

/**
 * Stand-in for the media engine's audio device bridge (package com.huawei.media.audio, a native
 * engine the tree does not hold): it keeps the context and which native audio library (0 the RTC
 * one, 1 the conference one) the engine is to use. No audio is captured or played.
 */
public final class AudioDeviceAndroid {
    private static volatile Context context;
    private static volatile int jniType;

    private AudioDeviceAndroid() {
    }

    public static void setContext(Context newContext) {
        context = newContext == null ? null : newContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void setJniType(int type) {
        jniType = type;
    }

    public static int getJniType() {
        return jniType;
    }
}
