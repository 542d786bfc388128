/*
 * Event carrying whether SMS permission is held, set once in the constructor.
 */
package com.huawei.hwmbiz.eventbus;

public class SmsPermissionState {
    public boolean isHasPermission;

    public SmsPermissionState(boolean isHasPermission) {
        this.isHasPermission = isHasPermission;
    }

    public boolean isHasPermission() {
        return isHasPermission;
    }

}
