/*
 * Looks up a string resource by name at runtime. It returns an empty string for an empty name or
 * an unknown resource.
 */
package com.huawei.hwmbiz.util;

import android.text.TextUtils;

import com.huawei.hwmconf.sdk.util.Utils;

public class ResourceUtils {
    /**
     * 按名称获取字符串资源
     *
     * @param name       资源名称
     * @param packageName 包名
     * @return 字符串资源，找不到时为空字符串
     */
    public static String getStringResByName(String name, String packageName) {
        String string = "";
        if (!TextUtils.isEmpty(name)) {
            int resId = Utils.getResContext().getResources().getIdentifier(name, "string", packageName);
            // getIdentifier returns 0 when no such resource exists.
            if (resId > 0) {
                string = Utils.getResContext().getString(resId);
            }
        }
        return string;
    }
}
