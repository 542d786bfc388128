package com.huawei.hwmfoundation.eventbus;

/**
 * Stand-in for the meeting SDK foundation library's IsSupportCACertCheckState (package com.huawei.hwmfoundation.eventbus, which the tree does not
 * hold): the EventBus event that tells whether the server certificate is checked.
 */
public class IsSupportCACertCheckState {
    public boolean isSupportCACertCheck;

    public IsSupportCACertCheckState(boolean isSupportCACertCheck) {
        this.isSupportCACertCheck = isSupportCACertCheck;
    }

    public boolean isSupportCACertCheck() {
        return isSupportCACertCheck;
    }
}
