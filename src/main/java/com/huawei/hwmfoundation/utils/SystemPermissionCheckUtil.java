/*
 * Reads the app's own package info with GET_PERMISSIONS and scans its requestedPermissions for an
 * exact name match, so it reports what the manifest declares, not whether a runtime permission was
 * granted.
 */
package com.huawei.hwmfoundation.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Checks what the app's manifest declares.
 */
public class SystemPermissionCheckUtil {
    private SystemPermissionCheckUtil() {
    }

    /**
     * Whether the manifest asks for the permission (granted or not).
     */
    public static boolean hasPermissionInManifest(Context context, String permission) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest declares none.
            if (info.requestedPermissions != null) {
                for (String requested : info.requestedPermissions) {
                    if (requested.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package name is expected to be found; false is the fallback.
            return false;
        }
        return false;
    }
}
