/*
 * Holds a final isShow flag, so each instance's value is fixed once constructed.
 */
package com.huawei.hwmconf.presentation.eventbus;

/**
 * 录制控制面板状态变化
 */
public class RecordControlPanelEvent {

    public final boolean isShow;

    public RecordControlPanelEvent(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isShow() {
        return isShow;
    }
}
