/*
 * Posts and cancels app notifications that open an in-app page, and opens the system screens where
 * the user changes notification settings. showCallNotify and showMessageNotify both end in
 * showNotification. It skips posting while the app is alive unless isForeground is set, calls
 * HCNotificationMgr.init while initialized is false, and briefly wakes the screen. It then
 * resolves the url to an activity through RouterMap and posts on the normal channel. The
 * NotificationManager fetched there is kept in a static field that the two single-cancel methods
 * rely on, so they do nothing until something has been posted.
 */
package com.huawei.hwmcommonui.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.core.app.NotificationCompat;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.foregroundservice.HCNotificationMgr;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.rom.RomUtils;
import com.huawei.hwmfoundation.utils.route.RouterMap;
import com.huawei.hwmlogger.HCLog;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class NotifyUtil {
    public static final String TAG = NotifyUtil.class.getSimpleName();
    public static final String CLOUDLINK_CHANNEL_ID = "cloudlink_channelId";
    public static final String CLOUDLINK_CHANNEL_ID_NORMAL = "cloudlink_channelId_normal";
    /**
     * Checked before channel setup in showNotification; volatile so a value written on one thread
     * is seen by the others.
     */
    public static volatile boolean initialized;
    /**
     * Set on each successful post in showNotification and stays null until then, which makes
     * cancelCallNotify and cancelMessageNotify no-ops before the first notification.
     */
    public static NotificationManager notificationManager;
    /**
     * Created lazily once and reused for every notification; each use is a timed acquire, so no
     * explicit release is needed.
     */
    public static PowerManager.WakeLock wakeLock;

    /**
     * Opens the app's details page in system settings for this package; if the activity cannot be
     * started, the error is only logged.
     */
    public static void goDefaultSettingActivity(Activity context) {
        try {
            Intent mIntent = new Intent();
            mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri mUri = Uri.fromParts("package", context.getApplicationContext().getPackageName(), null);
            mIntent.setData(mUri);
            context.startActivity(mIntent);
        } catch (Exception e) {
            HCLog.e(TAG, e.toString());
        }
    }

    public static void gotoNotificationSetting(Activity context) {
        openNotificationSetting(context);
    }

    /**
     * Intent跳转到系统通知设置界面
     *
     * @param context 上下文对象
     */
    public static void openNotificationSetting(Activity context) {
        try {
            // Only API levels above O (27 and up) get the notification screen; API 26 and below go
            // straight to the app details page.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                Intent mIntent = new Intent();
                // MIUI is sent to the app-level notification page, while other ROMs open the page
                // for the normal channel named in the extra below.
                if (!RomUtils.checkIsMiuiRom()) {
                    mIntent.setAction("android.settings.CHANNEL_NOTIFICATION_SETTINGS");
                } else {
                    mIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                }
                mIntent.putExtra("android.provider.extra.APP_PACKAGE",
                    context.getApplicationContext().getPackageName());
                mIntent.putExtra("android.provider.extra.CHANNEL_ID", CLOUDLINK_CHANNEL_ID_NORMAL);
                context.startActivity(mIntent);
            } else {
                goDefaultSettingActivity(context);
            }
        } catch (Exception e) {
            // Any failure to start the settings screen falls back to the app details page, so the
            // user still lands somewhere in settings.
            goDefaultSettingActivity(context);
            HCLog.e(TAG, e.toString());
        }
    }

    /**
     * True only when the screen is on, the keyguard is not restricting input and the app is not
     * alive. For example, a lit but locked phone gives false, as does an unlocked phone with the
     * app running.
     */
    public static boolean shouldNotifyCall(Context context) {
        PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        boolean screenOn = pm.isScreenOn();
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean keyguardOn = km.inKeyguardRestrictedInputMode();
        //锁屏状态
        return !keyguardOn && screenOn && !DeviceUtil.isAppAlive(context);
    }

    /**
     * Call notification.
     *
     * @param context           the context
     * @param notificationId    the notification id
     * @param url               the url opened from the notification
     * @param notificationTitle the notification title
     * @param isForeground      the isForeground
     * @param iconResId         the iconResId
     */
    public static void showCallNotify(Context context, int notificationId, String url,
        String notificationTitle, boolean isForeground, @DrawableRes int iconResId) {
        showNotification(context, notificationId, url, notificationTitle, "", isForeground, iconResId);
    }

    /**
     * Message notification.
     *
     * @param context            the context
     * @param chatType           the chat type
     * @param data               the chat data
     * @param notificationTitle  the notification title
     * @param notificationDetail the notification detail
     * @param isForeground       the isforeground
     * @param iconResId          the iconResId
     */
    public static void showMessageNotify(Context context, int chatType, String data,
        String notificationTitle, String notificationDetail, boolean isForeground, @DrawableRes int iconResId) {
        // Returns without posting when data or the title is empty.
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(notificationTitle)
            || TextUtils.isEmpty(notificationTitle)) {
            return;
        }

        StringBuffer url = new StringBuffer();
        url.append("welink://welinksoftclient/h5page?")
            .append("page=imDetail&chat_type=")
            .append(chatType)
            .append("&")
            .append("data=")
            .append(data);
        //此处使用data参数的hashcode作为id,应确保通知id不变，否则多次收到同一人消息会显示多条通知
        showNotification(context, data.hashCode(), url.toString(), notificationTitle, notificationDetail,
            isForeground, iconResId);
    }

    /**
     * Synchronized on the class because it lazily sets the shared wakeLock and notificationManager
     * fields.
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
    public static synchronized void showNotification(Context context, int notificationId, String url,
        String notificationTitle, String notificationDetail, boolean isForeground, @DrawableRes int iconResId) {
        // 开启前台进程时不显示通知
        if (DeviceUtil.isAppAlive(context) && !isForeground) {
            return;
        }
        // initialized is never changed here, so channel setup through HCNotificationMgr is
        // requested on every call made while it is false.
        if (!initialized) {
            HCNotificationMgr.init(context,
                Utils.getResContext().getString(R.string.hwmconf_notification_channel_conf),
                Utils.getResContext().getString(R.string.hwmconf_notification_channel_normal),
                CLOUDLINK_CHANNEL_ID,
                CLOUDLINK_CHANNEL_ID_NORMAL);
        }

        HCLog.i(TAG, "showNotification");
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // When the device is not interactive, the wake lock is held for 500 ms to turn the screen
        // on; the timed acquire releases it without further calls.
        if (!pm.isInteractive()) {
            if (null == wakeLock) {
                wakeLock = pm.newWakeLock(
                    PowerManager.FULL_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP, "showNotification:StartupReceiver");
            }
            wakeLock.acquire(500);
        }

        try {
            Intent notificationIntent = new Intent();
            String className = RouterMap.getInstance().getActivityPackageName(url);
            // A url that RouterMap cannot map to an activity class produces no notification and no
            // error log.
            if (className == null) {
                return;
            }
            notificationIntent.setComponent(new ComponentName(context.getPackageName(), className));
            notificationIntent.setData(Uri.parse(url));
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //传递参数
            Bundle bundle = new Bundle();
            bundle.putString("uri", url);
            notificationIntent.putExtras(bundle);
            PendingIntent mainPendingIntent;
            // FLAG_IMMUTABLE is added only from API 23 (M), where it exists. Every call uses
            // request code 1, so intents with the same url share one PendingIntent whose extras
            // FLAG_UPDATE_CURRENT refreshes, while different urls give separate ones.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The PushAutoTrackHelper calls around getActivity and notify report the intent
                // and notification to the Sensors analytics SDK and do not change what is posted.
                PushAutoTrackHelper.hookIntentGetActivity(context, 1, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                mainPendingIntent = PendingIntent.getActivity(context, 1, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                PushAutoTrackHelper.hookPendingIntentGetActivity(mainPendingIntent, context, 1, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                PushAutoTrackHelper.hookIntentGetActivity(context, 1, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
                mainPendingIntent = PendingIntent.getActivity(context, 1, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
                PushAutoTrackHelper.hookPendingIntentGetActivity(mainPendingIntent, context, 1, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // Every notification, call or message, goes to the normal channel and auto-cancels
            // when tapped; posting again with the same id replaces the existing notification.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CLOUDLINK_CHANNEL_ID_NORMAL);
            builder.setSmallIcon(iconResId)
                .setContentTitle(notificationTitle)
                .setContentText(notificationDetail)
                .setAutoCancel(true)
                .setOnlyAlertOnce(false)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setContentIntent(mainPendingIntent);
            Notification notification = builder.build();
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, notification);
            PushAutoTrackHelper.onNotify(notificationManager, notificationId, notification);
        } catch (Exception e) {
            // Failures while building or posting are logged and swallowed, so callers get no
            // signal that nothing was shown.
            HCLog.e(TAG, "[showNotification]: " + e.toString());
        }
    }

    /**
     * Cancel call notification.
     *
     * @param conferenceId This should be the same as the notificationId parameter in showCallNotify
     *                     api.
     */
    public static void cancelCallNotify(int conferenceId) {
        if (notificationManager != null) {
            notificationManager.cancel(conferenceId);
        }
    }

    /**
     * Pass the same id used when posting, which for messages is data.hashCode() as computed in
     * showMessageNotify.
     */
    public static void cancelMessageNotify(int messageId) {
        if (notificationManager != null) {
            notificationManager.cancel(messageId);
        }
    }

    /**
     * Uses a freshly fetched manager, so it works even before anything is posted, and cancelAll
     * removes every notification this app has posted, call notifications included.
     */
    public static void cancelAllMessageNotify(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }

    public static boolean isReplacingSmallIcon() {
        // Case-sensitive substring test on Build.MODEL.
        return Build.MODEL.contains("Pixel");
    }

}
