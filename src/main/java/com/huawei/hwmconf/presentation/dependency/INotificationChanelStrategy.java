package com.huawei.hwmconf.presentation.dependency;

/**
 * The notification channel of the meeting's notifications.
 */
public interface INotificationChanelStrategy {
    String buildChannelId();

    String buildChannelName();
}
