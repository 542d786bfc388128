package com.huawei.hwmbiz.eventbus;

/**
 * Posted when a user's head portrait has been downloaded: whose it is and where the file lies.
 */
public class HeadPortraitUpdateState {
    public String uuid;
    public String path;

    public HeadPortraitUpdateState(String uuid, String path) {
        this.uuid = uuid;
        this.path = path;
    }

    public String getUuid() {
        return uuid;
    }

    public String getPath() {
        return path;
    }
}
