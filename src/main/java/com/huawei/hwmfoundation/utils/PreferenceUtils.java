/*
 * Wraps Context.getSharedPreferences in static typed calls keyed by file name and key, fetching
 * the named private file on each call. save and remove use commit, blocking until the disk write
 * ends and returning whether it succeeded; asyncSave uses apply, which returns at once and writes
 * in the background.
 */
package com.huawei.hwmfoundation.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences helper: one preferences file per name, values by key. save writes at once,
 * asyncSave in the background.
 */
public class PreferenceUtils {

    private PreferenceUtils() {
    }

    private static SharedPreferences prefs(String fileName, Context context) {
        // MODE_PRIVATE keeps the file to this app; the same name in any call reaches the same
        // file.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static String read(String fileName, String key, String defValue, Context context) {
        // A key saved with another type makes the typed getter throw ClassCastException.
        return prefs(fileName, context).getString(key, defValue);
    }

    public static boolean read(String fileName, String key, boolean defValue, Context context) {
        return prefs(fileName, context).getBoolean(key, defValue);
    }

    public static int read(String fileName, String key, int defValue, Context context) {
        return prefs(fileName, context).getInt(key, defValue);
    }

    public static long read(String fileName, String key, long defValue, Context context) {
        return prefs(fileName, context).getLong(key, defValue);
    }

    public static boolean save(String fileName, String key, String value, Context context) {
        // commit returns false when the write to disk fails.
        return prefs(fileName, context).edit().putString(key, value).commit();
    }

    public static boolean save(String fileName, String key, boolean value, Context context) {
        return prefs(fileName, context).edit().putBoolean(key, value).commit();
    }

    public static boolean save(String fileName, String key, int value, Context context) {
        return prefs(fileName, context).edit().putInt(key, value).commit();
    }

    public static boolean save(String fileName, String key, long value, Context context) {
        return prefs(fileName, context).edit().putLong(key, value).commit();
    }

    public static void asyncSave(String fileName, String key, String value, Context context) {
        // apply returns nothing, but reads made right after see the new value.
        prefs(fileName, context).edit().putString(key, value).apply();
    }

    public static void asyncSave(String fileName, String key, boolean value, Context context) {
        prefs(fileName, context).edit().putBoolean(key, value).apply();
    }

    public static void asyncSave(String fileName, String key, int value, Context context) {
        prefs(fileName, context).edit().putInt(key, value).apply();
    }

    public static void asyncSave(String fileName, String key, long value, Context context) {
        prefs(fileName, context).edit().putLong(key, value).apply();
    }

    public static void asyncSave(String fileName, String key, float value, Context context) {
        prefs(fileName, context).edit().putFloat(key, value).apply();
    }

    public static boolean remove(String fileName, String key, Context context) {
        // Uses commit, so a true result means the removal is on disk.
        return prefs(fileName, context).edit().remove(key).commit();
    }
}
