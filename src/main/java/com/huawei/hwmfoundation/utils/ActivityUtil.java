/*
 * Reports whether any installed activity can handle an intent, returning false for a null context.
 */
package com.huawei.hwmfoundation.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.huawei.hwmlogger.HCLog;

import java.util.List;

public class ActivityUtil {
    public static final String TAG = ActivityUtil.class.getSimpleName();

    /**
     * 判断系统中是否存在可以处理该intent的activity, 存在返回true, 不存在返回false
     *
     * @param context   上下文
     * @param intent 系统指定的activity
     * @return 是否存在可处理的activity
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        if (context == null) {
            HCLog.e(TAG, "isIntentAvailable context is null ");
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        // MATCH_DEFAULT_ONLY keeps only activities carrying the default category, which implicit
        // startActivity calls need.
        return list.size() > 0;
    }
}
