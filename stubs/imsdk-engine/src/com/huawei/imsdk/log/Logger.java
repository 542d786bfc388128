/*
 * Stand-in for the IM engine library (the native instant-messaging SDK behind the meeting chat),
 * which can not be had here:  the engine's log, handed on to android.util.Log.
 */
package com.huawei.imsdk.log;

import android.util.Log;

public final class Logger {
    private static final String TAG = "imsdk";

    private Logger() {
    }

    /** The engine writes its own log file at logPath; here the Android log takes every line. */
    public static void initLogger(int logLevel, String logPath) {
        Log.i(TAG, "log level " + logLevel + ", path " + logPath);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(TAG, tag + " " + msg);
    }

    public static void error(String tag, Throwable throwable) {
        Log.e(TAG, tag, throwable);
    }

    public static void info(String tag, String msg) {
        Log.i(TAG, tag + " " + msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(TAG, tag + " " + msg);
    }
}
