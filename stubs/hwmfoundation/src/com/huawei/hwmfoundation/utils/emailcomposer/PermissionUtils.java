package com.huawei.hwmfoundation.utils.emailcomposer;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the meeting SDK foundation library's permission check (package
 * com.huawei.hwmfoundation.utils.emailcomposer, which the tree does not hold).
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
