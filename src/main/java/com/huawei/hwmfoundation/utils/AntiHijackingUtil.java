/*
 * Checks whether the screen is locked and whether this app's process is at the top of the
 * foreground. The process check reads the hidden processState field of RunningAppProcessInfo by
 * reflection. It takes the process name of the first foreground process whose state is 2 and
 * compares it with the package name.
 */
package com.huawei.hwmfoundation.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;

import com.huawei.hwmlogger.HCLog;

import java.lang.reflect.Field;
import java.util.List;

public class AntiHijackingUtil {
    public static final String TAG = AntiHijackingUtil.class.getSimpleName();

    /**
     * 手机是否处于锁屏界面
     */
    public static boolean isReflectScreen(Context context) {
        if (context == null) {
            return false;
        }
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // True while the keyguard is shown or input is otherwise restricted.
        return keyguardManager.inKeyguardRestrictedInputMode();
    }

    /**
     * 检查本应用的进程是否位于前台栈顶
     */
    public static boolean checkActivity(Context context) {
        if (context == null) {
            return false;
        }
        String packageName = getCurrentPkgName(context);
        if (packageName != null) {
            // An empty name (field not found) or null (no top process) both end up as false here.
            return packageName.equals(context.getPackageName());
        }
        return false;
    }

    public static String getCurrentPkgName(Context context) {
        Field field = null;
        try {
            // Reflection on a non-public field; if the lookup fails the method returns an empty
            // string rather than null.
            field = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
        } catch (NoSuchFieldException e) {
            HCLog.e(TAG, "getDeclaredField error " + e);
        }
        if (field == null) {
            HCLog.e(TAG, "field is wrong ");
            return "";
        }
        ActivityManager.RunningAppProcessInfo currentInfo = null;
        Integer state;
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = mActivityManager.getRunningAppProcesses();
        for (int i = 0; i < runningProcesses.size(); i++) {
            ActivityManager.RunningAppProcessInfo app = runningProcesses.get(i);
            // Only foreground-importance processes are examined, and the loop stops at the first
            // one in state 2.
            if (app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                state = null;
                try {
                    // If getInt fails, state stays null and this process is skipped rather than
                    // aborting the search.
                    state = field.getInt(app);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    HCLog.e(TAG, "[getCurrentPkgName]: " + e.toString());
                }
                // 2 为进程状态 PROCESS_STATE_TOP
                if (state != null && state == 2) {
                    currentInfo = app;
                    break;
                }
            }
        }
        String pname = null;
        if (currentInfo != null) {
            // The process name equals the package name only for a process running under its
            // default name, which is what checkActivity relies on.
            pname = currentInfo.processName;
        } else {
            HCLog.e(TAG, "currentInfo is null");
        }
        return pname;

    }
}
