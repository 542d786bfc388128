package com.huawei.hwmbiz.eventbus;

/**
 * Event object carrying an avatar path and, optionally, the uuid it belongs to.
 */
public class HeadPortraitUpdatePath {
    public String uuid;
    public String path;

    public HeadPortraitUpdatePath(String uuid, String path) {
        this.uuid = uuid;
        this.path = path;
    }

    /**
     * Leaves uuid null, so getUuid returns null for events built this way.
     */
    public HeadPortraitUpdatePath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getUuid() {
        return uuid;
    }
}
