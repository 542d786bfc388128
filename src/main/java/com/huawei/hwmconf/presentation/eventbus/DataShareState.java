package com.huawei.hwmconf.presentation.eventbus;

/**
 * Posted when another participant's shared data starts, is first received, or stops.
 */
public class DataShareState {
    public enum State {
        START,
        RECV,
        STOP
    }

    public State state;

    public DataShareState(State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }
}
