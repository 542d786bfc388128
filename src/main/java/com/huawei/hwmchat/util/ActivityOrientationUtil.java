package com.huawei.hwmchat.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import java.lang.reflect.Field;

/**
 * Android 8.0 refuses a fixed orientation for a translucent activity, so its requested
 * orientation is cleared in the activity's info by reflection before it is set.
 */
public class ActivityOrientationUtil {
    private ActivityOrientationUtil() {
    }

    public static boolean resetOrientationByReflect(Activity activity) {
        try {
            Field infoField = Activity.class.getDeclaredField("mActivityInfo");
            infoField.setAccessible(true);
            ActivityInfo info = (ActivityInfo) infoField.get(activity);
            if (info == null) {
                return false;
            }
            info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            return true;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return false;
        }
    }
}
