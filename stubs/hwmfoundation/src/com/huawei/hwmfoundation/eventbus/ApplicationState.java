package com.huawei.hwmfoundation.eventbus;

/**
 * Stand-in for the meeting SDK foundation library's ApplicationState (package com.huawei.hwmfoundation.eventbus, which the tree does not
 * hold): the EventBus event that tells the app went to the foreground or background.
 */
public class ApplicationState {
    public enum State {
        FOREGROUND,
        BACKGROUND
    }

    public State state;

    public ApplicationState(State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }
}
