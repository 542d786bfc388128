package com.huawei.hwmlogger;

import android.util.Log;

/**
 * Stand-in for the meeting SDK's logger library (com.huawei.hwmlogger), which is not served by
 * any registry. It keeps the calls the code makes (tag, message per level) and hands them on to
 * android.util.Log.
 */
public final class HCLog {

    private HCLog() {
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
