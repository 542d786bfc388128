package com.huawei.hwmfoundation.foregroundservice;

import android.content.Context;

/**
 * Sets up the notification channels of conferences and of other messages (see HWNotificationManager).
 */
public final class HCNotificationMgr {
    private HCNotificationMgr() {
    }

    public static void init(Context context, String meetingNotificationName, String normalNotificationName,
            String meetingChannelId, String normalChannelId) {
        HWNotificationManager.getInstance().init(context, meetingNotificationName, normalNotificationName,
                meetingChannelId, normalChannelId);
    }
}
