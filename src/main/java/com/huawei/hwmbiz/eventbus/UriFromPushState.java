/*
 * Event carrying a URI string taken from a push, stored and returned unchanged.
 */
package com.huawei.hwmbiz.eventbus;

public class UriFromPushState {
    public String uriFromPush;

    public UriFromPushState(String uriFromPush) {
        this.uriFromPush = uriFromPush;
    }

    public String getUriFromPush() {
        return uriFromPush;
    }
}
