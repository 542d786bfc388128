/*
 * Helpers for notification channels and lists. deleteHistoryChannels removes channels by id
 * through deleteNoNumberNotification, existedChanel reports whether a channel id is registered,
 * and isEmpty treats null and empty lists alike. The channel methods use NotificationManager
 * channel APIs that exist only from Android O, so callers must check the version first.
 */
package com.huawei.hwmfoundation.foregroundservice.util;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.huawei.hwmlogger.HCLog;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.List;

public class Utils {
    public static final String TAG = "Utils";

    /**
     * Delete notification channels
     *
     * @param notificationManager notification manager
     * @param ids                 notification channel ids
     */
    public static void deleteHistoryChannels(NotificationManager notificationManager, String[] ids) {
        // Each id starts its own scan of the current channel list, and an id with no match is only
        // logged.
        for (String id : ids) {
            deleteNoNumberNotification(notificationManager, id);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static void deleteNoNumberNotification(@NonNull NotificationManager manager, String channelId) {
        List<NotificationChannel> channelList = manager.getNotificationChannels();

        if (isEmpty(channelList)) {
            return;
        }
        for (NotificationChannel channel : channelList) {
            if (channel.getId() == null) {
                continue;
            }
            if (channelId != null && channel.getId().equals(channelId)) {
                HCLog.i(TAG, "deleteNoNumberNotification: " + channel.getId());
                manager.deleteNotificationChannel(channel.getId());
                return;
            }
            HCLog.d(TAG, "continue");
        }
        HCLog.i(TAG, "deleteNoNumberNotification: no channel found !");
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static boolean existedChanel(NotificationManager mNotificationManager, String channelId) {
        boolean existed = false;
        List<NotificationChannel> channelList = mNotificationManager.getNotificationChannels();
        for (NotificationChannel channel : channelList) {
            if (channel.getId() == null) {
                continue;
            }
            if (channel.getId().equals(channelId)) {
                HCLog.i(TAG, "founded channel: " + channel.getId());
                existed = true;
                break;
            }
        }

        return existed;
    }

    /**
     * Used by HWForegroundService before looping over service listeners, so a missing list and an
     * empty one behave the same.
     */
    public static boolean isEmpty(List list) {
        if (list == null || list.size() == 0) {
            return true;
        }
        return false;
    }
}
