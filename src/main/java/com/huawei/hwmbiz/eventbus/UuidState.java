/*
 * Event carrying a UUID string, returned unchanged by getUuid().
 */
package com.huawei.hwmbiz.eventbus;

public class UuidState {
    public String uuid;

    public UuidState(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

}
