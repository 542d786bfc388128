/*
 * Static helpers: one reads the permissions requested by this app's own package, and the other
 * treats null and empty lists alike.
 */
package com.huawei.hwrouter.audiorouter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.List;

public class CustomUtil {
    public static final String TAG = "CustomUtil";

    public static List<String> getManifestPermissions(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            return Arrays.asList(pi.requestedPermissions);
        } catch (final Exception e) {
            LogUI.e(TAG, "fail to getManifestPermissions");
        }
        return null;
    }

    public static boolean hasPermissionInManifest(Context context, String permission) {
        final List<String> p = getManifestPermissions(context);
        if (p == null || p.size() == 0) {
            return false;
        }

        return p.contains(permission);
    }

    /**
     * Takes a raw List so a list of any element type can be checked.
     */
    public static boolean isListEmpty(List list) {
        return null == list || list.isEmpty();
    }
}
