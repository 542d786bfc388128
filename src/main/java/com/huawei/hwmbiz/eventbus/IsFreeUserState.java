package com.huawei.hwmbiz.eventbus;

/**
 * Event object carrying one flag telling whether the user is a free user.
 */
public class IsFreeUserState {
    public boolean isFreeUser;

    public IsFreeUserState(boolean isFreeUser) {
        this.isFreeUser = isFreeUser;
    }

    public boolean isFreeUser() {
        return isFreeUser;
    }
}
