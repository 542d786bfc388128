/*
 * Carries one topMargin integer set by the constructor; there is no setter, but the field itself
 * stays public and writable.
 */
package com.huawei.hwmconf.presentation.eventbus;

/**
 * 会议小贴士位置变化
 */
public class ConfTipsPositionChangeEvent {

    public int topMargin;

    public ConfTipsPositionChangeEvent(int topMargin) {
        this.topMargin = topMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }
}
