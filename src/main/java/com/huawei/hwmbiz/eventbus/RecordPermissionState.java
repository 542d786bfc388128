/*
 * Event carrying whether record permission is held, set at construction and returned by
 * isHasPermission().
 */
package com.huawei.hwmbiz.eventbus;

public class RecordPermissionState {
    public boolean isHasPermission;

    public RecordPermissionState(boolean isHasPermission) {
        this.isHasPermission = isHasPermission;
    }

    public boolean isHasPermission() {
        return isHasPermission;
    }
}
