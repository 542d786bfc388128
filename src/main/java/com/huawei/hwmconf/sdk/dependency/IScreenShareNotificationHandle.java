package com.huawei.hwmconf.sdk.dependency;

import com.huawei.hwmfoundation.foregroundservice.entity.Message;

/**
 * Gives the notification that the screen-share service shows while it runs in the foreground.
 */
public interface IScreenShareNotificationHandle {
    Message configNotification();
}
