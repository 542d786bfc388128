package com.huawei.hwmfoundation.eventbus;

/**
 * Stand-in for the meeting SDK foundation library's ScreenState (package com.huawei.hwmfoundation.eventbus, which the tree does not
 * hold): the EventBus event for a screen on, off or unlock broadcast, by its action.
 */
public class ScreenState {
    public String action;

    public ScreenState(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
