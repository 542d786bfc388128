/*
 * Event carrying an int progress value, stored and returned unchanged.
 */
package com.huawei.hwmbiz.eventbus;

public class ReportProgressState {

    public int progress;

    public ReportProgressState(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
