/*
 * Wraps android.util.Log. The error, info and debug aliases each funnel into e, log or d.
 * String.valueOf turns every message into text, so a null message logs as "null" instead of
 * throwing.
 */
package app.util;

import android.util.Log;

/**
 * The app's log: every level goes to android.util.Log under the caller's tag.
 */
public class LogUtils2 {

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Without a tag, the entry is logged under the fixed tag "LogUtils2".
     */
    public static void e(String msg) {
        Log.e("LogUtils2", String.valueOf(msg));
    }

    public static void error(String tag, Object msg) {
        e(tag, msg);
    }

    public static void logError(String tag, Object msg) {
        e(tag, msg);
    }

    public static void log(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logInfo(String tag, Object msg) {
        log(tag, msg);
    }

    public static void info(String tag, Object msg) {
        log(tag, msg);
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * Passes the throwable through so Log prints its stack trace after the message.
     */
    public static void d(String tag, Object msg, Throwable t) {
        Log.d(tag, String.valueOf(msg), t);
    }

    public static void debug(String tag, Object msg) {
        d(tag, msg);
    }

    public static void logDebug(String tag, Object msg) {
        d(tag, msg);
    }
}
