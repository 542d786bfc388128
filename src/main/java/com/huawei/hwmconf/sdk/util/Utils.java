/*
 * Holds the process-wide Application for static access. init or setApplication stores it, and
 * getApp returns null until one of them has run. getResContext prefers the current Activity from
 * HCActivityManager and falls back to the Application.
 */
package com.huawei.hwmconf.sdk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;

public final class Utils {
    public static final String TAG = "Utils";
    @SuppressLint("StaticFieldLeak")
    public static Application sApplication;

    /**
     * The constructor is public but always throws, so the class cannot be instantiated.
     */
    public Utils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static Application getApp() {
        return sApplication;
    }

    public static Context getResContext() {
        Activity activity = HCActivityManager.getInstance().getCurActivity();
        if (activity != null) {
            return activity;
        }
        return getApp();
    }
    public static void init(final Context context){
        if (context == null) {
            HCLog.e(TAG, "context is null");
            return;
        }
        // A null context is logged and ignored, leaving any previous value in place.
        sApplication = (Application) context.getApplicationContext();
    }

    public static void setApplication(Application application) {
        Utils.sApplication = application;
    }
}
