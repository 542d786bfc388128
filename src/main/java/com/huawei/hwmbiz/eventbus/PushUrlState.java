/*
 * Event carrying a push URL string, stored and returned unchanged.
 */
package com.huawei.hwmbiz.eventbus;

public class PushUrlState {
    public String pushUrl;

    public PushUrlState(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public String getPushUrl() {
        return pushUrl;
    }

}
