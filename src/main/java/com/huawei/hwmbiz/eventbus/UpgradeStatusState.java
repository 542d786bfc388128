/*
 * Event carrying an int upgrade status; UPGRADE_APK_INVALID is one named value that status can be
 * compared against.
 */
package com.huawei.hwmbiz.eventbus;

public class UpgradeStatusState {

    public int status;

    public static final int UPGRADE_APK_INVALID = 1000;
    public UpgradeStatusState(int status) {
        this.status = status;
    }

    public int getUpgradeStatus() {
        return status;
    }
}
