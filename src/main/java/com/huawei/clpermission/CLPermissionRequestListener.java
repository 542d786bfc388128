package com.huawei.clpermission;

import java.util.Map;

/**
 * Told the outcome of a permission request: each permission asked for with its result.
 */
public interface CLPermissionRequestListener {
    void onGrant(Map<String, CLGrantResult> grantResults, int requestCode);

    void onCancel(String msg);
}
