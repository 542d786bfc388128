/*
 * Pairs a show flag with an activity-destroyed flag; only isShow has a setter, so
 * isActivityDestroyed changes only by a direct field write.
 */
package com.huawei.hwmconf.presentation.eventbus;

public class ToolbarState {

    public boolean isShow;
    public boolean isActivityDestroyed;

    public ToolbarState(boolean isShow, boolean isActivityDestroyed) {
        this.isShow = isShow;
        this.isActivityDestroyed = isActivityDestroyed;
    }

    public boolean isActivityDestroyed() {
        return isActivityDestroyed;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
