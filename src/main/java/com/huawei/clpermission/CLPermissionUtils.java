package com.huawei.clpermission;

import android.content.Context;

/**
 * Permission states that the runtime request does not report.
 */
public class CLPermissionUtils {
    /** Whether the user lets this app install packages (a setting, not a runtime grant). */
    public static boolean isHasInstallPermission(Context context) {
        return context.getPackageManager().canRequestPackageInstalls();
    }
}
