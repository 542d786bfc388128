package com.huawei.hwmbiz.eventbus;

/**
 * Event object carrying the name of one permission requested for audio routing.
 */
public class AudioRouterRequestPermissionEvent {
    public String permission;

    public AudioRouterRequestPermissionEvent(String permission) {
        this.permission = permission;
    }

    public String getPermission() {
        return permission;
    }
}
