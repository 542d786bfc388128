/*
 * Wraps one isReachable flag from the constructor; setReachable and direct writes to the public
 * field both change it.
 */
package com.huawei.hwmconf.presentation.eventbus;

/**
 * 呼叫发起页面电话是否有效
 */
public class CallReachableEvent {
    public boolean isReachable;

    public CallReachableEvent(boolean isReachable) {
        this.isReachable = isReachable;
    }

    public boolean isReachable() {
        return isReachable;
    }

    public void setReachable(boolean reachable) {
        isReachable = reachable;
    }
}
