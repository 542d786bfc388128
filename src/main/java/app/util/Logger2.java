package app.util;

import android.util.Log;

/**
 * A second name for the app's log, used by the newer screens; it writes where LogUtils2 does.
 */
public class Logger2 {

    public static void e(String tag, Object msg) {
        LogUtils2.e(tag, msg);
    }

    public static void c(String tag, Object msg) {
        LogUtils2.e(tag, msg);
    }

    public static void logE(String tag, Object msg) {
        LogUtils2.e(tag, msg);
    }

    public static void error(String tag, Object msg) {
        if (msg instanceof Throwable) {
            Log.e(tag, String.valueOf(((Throwable) msg).getMessage()), (Throwable) msg);
        } else {
            LogUtils2.e(tag, msg);
        }
    }

    public static void logException(String tag, Throwable e) {
        error(tag, e);
    }

    public static void log(String tag, Object msg) {
        LogUtils2.log(tag, msg);
    }
}
