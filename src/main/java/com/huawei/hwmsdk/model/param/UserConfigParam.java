/*
 * Holds two per-user boolean switches as public fields with getters and chaining setters; both
 * start false because the empty constructor assigns nothing.
 */
package com.huawei.hwmsdk.model.param;

public class UserConfigParam {
    public boolean enableRTN;
    public boolean onlineLinkageNotification;

    public UserConfigParam() {
    }

    public boolean getEnableRTN() {
        return this.enableRTN;
    }

    public UserConfigParam setEnableRTN(boolean enableRTN) {
        this.enableRTN = enableRTN;
        return this;
    }

    public boolean getOnlineLinkageNotification() {
        return this.onlineLinkageNotification;
    }

    /**
     * Returns this, so both switches can be set in one expression.
     */
    public UserConfigParam setOnlineLinkageNotification(boolean onlineLinkageNotification) {
        this.onlineLinkageNotification = onlineLinkageNotification;
        return this;
    }

}
