package com.gensee.utils;

import android.util.Log;

/* Stand-in for the Gensee streaming SDK class GenseeLog, which no registry serves: only the members the app calls. */
public class GenseeLog {
    private static final String TAG = "GenseeLog";
    private static boolean stackFile = false;

    public static void d(String msg) { Log.d(TAG, msg); }
    public static void d(String tag, String msg) { Log.d(tag, msg); }
    public static void i(String msg) { Log.i(TAG, msg); }
    public static void i(String tag, String msg) { Log.i(tag, msg); }
    public static void w(String msg) { Log.w(TAG, msg); }
    public static void w(String tag, String msg) { Log.w(tag, msg); }
    public static void e(String msg) { Log.e(TAG, msg); }
    public static void e(String tag, String msg) { Log.e(tag, msg); }
    public static void e(Throwable t) { Log.e(TAG, String.valueOf(t), t); }
    public static void flush() { }
    /** Nothing is written to a crash-stack file by this stand-in, so there is none to report. */
    public static boolean containsStackFile() { return stackFile; }
    public static boolean containsZipStackFile() { return stackFile; }
    /** Log upload: the stand-in has no log server, so it reports that nothing was sent. */
    public static String reportDiagonse(android.content.Context context, String msg, com.gensee.common.ServiceType type, boolean zip) {
        Log.i(TAG, "reportDiagonse " + msg);
        return null;
    }
}
