/*
 * Static logging facade shared by the whole package. Until init installs a logger, every level
 * call returns without doing anything; afterwards each call forwards its tag and message
 * unchanged. The logger sits in one public static field, so a later init replaces it for all
 * callers, and init(null) turns logging off again.
 */
package com.huawei.hwrouter.audiorouter;

public final class LogUI {
    public static IAudioRouterLogger mAudioRouterLogger;

    public static void init(IAudioRouterLogger logger) {
        mAudioRouterLogger = logger;
    }

    public static void v(String tag, String msg) {
        if (mAudioRouterLogger == null) {
            return;
        }
        mAudioRouterLogger.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (mAudioRouterLogger == null) {
            return;
        }
        mAudioRouterLogger.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (mAudioRouterLogger == null) {
            return;
        }
        mAudioRouterLogger.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (mAudioRouterLogger == null) {
            return;
        }
        mAudioRouterLogger.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (mAudioRouterLogger == null) {
            return;
        }
        mAudioRouterLogger.i(tag, msg);
    }
}
