package com.huawei.hwmconf.presentation.dependency;

/**
 * Screen sharing's notification, and whether the host app allows screen sharing and screenshots.
 */
public interface IScreenShareTransformNotificationHandle {
    boolean canScreenShare();

    void endScreenShareNotification();

    boolean isThirdPartyControlScreenshot();

    void startScreenShareNotification();
}
