package com.huawei.hwmconf.presentation.dependency;

/**
 * The small icon of the meeting's notifications.
 */
public interface INotificationStrategy {
    int resSmallIcon();
}
