package com.huawei.clpermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Checks and requests of runtime permissions, and the callbacks of the rationale dialog. A request
 * is built with with(activity), then handed to a CLPermissionRequestFragment that asks for what
 * is not granted yet.
 */
public class CLEasyPermission {
    public static final String TAG = "CLEasyPermission";

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();
    private int requestCode;

    private CLEasyPermission(Activity activity) {
        this.activity = activity;
    }

    public static CLEasyPermission with(Activity activity) {
        return new CLEasyPermission(activity);
    }

    public CLEasyPermission addPermission(String permission) {
        permissions.add(permission);
        return this;
    }

    public CLEasyPermission addPermissions(String... permissions) {
        Collections.addAll(this.permissions, permissions);
        return this;
    }

    public CLEasyPermission setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** Each permission starts as granted or denied; the fragment asks for the denied ones. */
    public void request(CLPermissionRequestListener listener) {
        Map<String, CLGrantResult> grantMap = new LinkedHashMap<>();
        for (String permission : permissions) {
            grantMap.put(permission, isPermissionGrant(activity, permission) ? CLGrantResult.GRANT : CLGrantResult.DENIED);
        }
        CLPermissionRequestFragment.build(grantMap, listener, requestCode).go(activity);
    }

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
