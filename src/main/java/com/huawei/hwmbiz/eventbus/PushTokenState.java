/*
 * Event carrying a push token string exactly as passed to the constructor.
 */
package com.huawei.hwmbiz.eventbus;

public class PushTokenState {
    public String pushToken;

    public PushTokenState(String pushToken) {
        this.pushToken = pushToken;
    }

    public String getPushToken() {
        return pushToken;
    }

}
