package com.huawei.hwmfoundation.eventbus;

/**
 * Stand-in for the meeting SDK foundation library's PhoneState (package com.huawei.hwmfoundation.eventbus, which the tree does not
 * hold): the EventBus event of a phone call state (TelephonyManager.CALL_STATE_*).
 */
public class PhoneState {
    public int state;

    public PhoneState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
