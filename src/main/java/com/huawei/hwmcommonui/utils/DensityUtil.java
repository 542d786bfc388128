/*
 * Each conversion scales by density for dp or by scaledDensity for sp, then rounds half up by
 * adding 0.5 and truncating.
 */
package com.huawei.hwmcommonui.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Converts between dp, sp and pixels. The forms without a Context use the display metrics of the
 * whole system.
 */
public class DensityUtil {
    private DensityUtil() {
    }

    public static int dp2px(float dpValue) {
        return toPx(dpValue, Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dp2px(Context context, float dpValue) {
        return toPx(dpValue, metrics(context).density);
    }

    public static int sp2px(Context context, float spValue) {
        return toPx(spValue, metrics(context).scaledDensity);
    }

    public static int px2sp(Context context, float pxValue) {
        return (int) (pxValue / metrics(context).scaledDensity + 0.5f);
    }

    private static DisplayMetrics metrics(Context context) {
        // A null context falls back to the system metrics instead of failing.
        return context == null ? Resources.getSystem().getDisplayMetrics() : context.getResources().getDisplayMetrics();
    }

    private static int toPx(float value, float scale) {
        // Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28; because the cast truncates,
        // negative values round toward zero.
        return (int) (value * scale + 0.5f);
    }
}
