package com.huawei.hwmfoundation.eventbus;

/**
 * Stand-in for the meeting SDK foundation library's FloatWindowState (package com.huawei.hwmfoundation.eventbus, which the tree does not
 * hold): the EventBus event that asks the floating meeting window to act.
 */
public class FloatWindowState {
    public String action;

    public FloatWindowState(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
