package com.huawei.clpermission;

/**
 * Told whether the permission asked for was granted or denied.
 */
public interface CLPPermissionGrentListener {
    void onGrant();

    void onDeny();
}
