/*
 * Pairs a cancel flag with an int request code; both come from the constructor, and each has its
 * own setter.
 */
package com.huawei.hwmconf.presentation.eventbus;

/**
 * 权限取消
 */
public class PermissionCancel {

    /**
     * The false initializer never survives, because the single constructor overwrites it.
     */
    public boolean isCancelPermission = false;
    public int requestCode;

    public PermissionCancel(boolean isCancelPermission, int requestCode) {
        this.isCancelPermission = isCancelPermission;
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public boolean isCancelPermission() {
        return isCancelPermission;
    }

    public void setCancelPermission(boolean cancelPermission) {
        isCancelPermission = cancelPermission;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
