package com.huawei.clpermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks of runtime permissions, and the callbacks of the rationale dialog.
 */
public class CLEasyPermission {

    /** Told whether the user went on from the rationale dialog, with the request's code. */
    public interface RationaleCallbacks {
        void onRationaleAccepted(int requestCode);

        void onRationaleDenied(int requestCode);
    }

    /** True only when every permission named is granted. */
    public static boolean isPermissionGrant(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean shouldShowRationalDialog(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
