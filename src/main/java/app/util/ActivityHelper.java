package app.util;

import android.app.Activity;

import com.zalvodex.guorentong.myapplication.MyApplication;

/**
 * Keeps track of the screen in front for code that has no activity at hand.
 */
public class ActivityHelper {

    /** A screen that starts is the one in front (MyApplication.currentActivity). */
    public static void onActivityStarted(Activity activity) {
        MyApplication.currentActivity = activity;
    }
}
