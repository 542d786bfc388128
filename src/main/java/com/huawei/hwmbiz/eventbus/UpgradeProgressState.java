/*
 * Event carrying an int upgrade percentage, returned by getUpgradeProgress().
 */
package com.huawei.hwmbiz.eventbus;

public class UpgradeProgressState {
    public int percent;
    public UpgradeProgressState(int percent) {
        this.percent = percent;
    }

    public int getUpgradeProgress() {
        return percent;
    }
}
