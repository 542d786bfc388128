/*
 * Builds and posts Android notifications for a foreground service and keeps the two notification
 * channels they use. getInstance hands out one shared object, and init must run once with a
 * Context, two channel names and two channel ids; on Android O and later it passes stale channel
 * ids to Utils.deleteHistoryChannels and creates the high-importance meeting channel and the
 * low-importance normal channel. Each public entry point calls checkInit first, maps a numeric
 * level to one of the two channel ids, and builds a Notification from a Message, or a default one
 * when the Message is null. setNotification stores the result so that getNotification can return
 * it later, and release clears it.
 */
package com.huawei.hwmfoundation.foregroundservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.huawei.hwmfoundation.foregroundservice.entity.Message;
import com.huawei.hwmfoundation.foregroundservice.util.Utils;
import com.huawei.hwmlogger.HCLog;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.ArrayList;
import java.util.Arrays;

public class HWNotificationManager {
    public static final String TAG = HWNotificationManager.class.getSimpleName();

    /**
     * These three ids and "my_channel_01" only appear in historyChannels, as ids handed to
     * Utils.deleteHistoryChannels during init.
     */
    public static final String CHANNEL_ID_DEFAULT = "HWNotificationManager_Default";
    public static final String CHANNEL_ID_LOW = "HWNotificationManager_Low";
    public static final String CHANNEL_ID_NONE = "HWNotificationManager_None";

    public Context mContext;
    /**
     * Lazily created inside getInstance under a lock on the class.
     */
    public static HWNotificationManager mHWNotificationManager;
    public Notification mNotification;
    public String mMeetingNotificationName;
    public String mNormalNotificationName;
    /**
     * These static ids start at their defaults and are replaced by the ids passed to init, so
     * every later notification and callNotificationEnable read the caller's ids.
     */
    public static String notificationChannelMeeting = "cloudlink_channelId";
    public static String notificationChannelNormal = "cloudlink_channelId_normal";
    /**
     * Channel of the notification stored by setNotification, or the fallback chosen by
     * getDefaultNotification; release resets it to null.
     */
    public String mChannelId;

    /**
     * Only set once init finishes without a NullPointerException. A failed init still leaves
     * mContext set, so checkInit can try it again.
     */
    public boolean hasInit = false;
    public NotificationManager notificationManager;
    /**
     * Channel ids passed to Utils.deleteHistoryChannels during init; init may append the two
     * default ids to it.
     */
    public static String[] historyChannels = new String[]{CHANNEL_ID_NONE, "my_channel_01", CHANNEL_ID_DEFAULT, CHANNEL_ID_LOW};

    public static HWNotificationManager getInstance() {
        synchronized (HWNotificationManager.class) {
            if(mHWNotificationManager == null) {
                mHWNotificationManager = new HWNotificationManager();
            }
            return mHWNotificationManager;
        }
    }

    public void init(Context context, @NonNull String meetingNotificationName, @NonNull String normalNotificationName,
                     String notificationChannelMeeting, String normalChannelId) {
        HCLog.i(TAG, "init start!");
        // Later calls do nothing, so the channel ids and names from the first successful init stay
        // in force.
        if(hasInit) {
            HCLog.i(TAG, "init : hasInit == " + hasInit);
            return;
        }
        if(context == null) {
            return;
        }
        mContext = context;
        mMeetingNotificationName = meetingNotificationName;
        mNormalNotificationName = normalNotificationName;
        notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            HCLog.i(TAG, "init : the VERSION is after VERSION_CODES.O !");
            // If the caller's meeting id differs from the current one, the two default ids join
            // the history list. For example, passing "abc" grows the list from 4 to 6 entries.
            if(!HWNotificationManager.notificationChannelMeeting.equals(notificationChannelMeeting)) {
                ArrayList<String> list = new ArrayList<>(Arrays.asList(historyChannels));
                list.add("cloudlink_channelId");
                list.add("cloudlink_channelId_normal");
                historyChannels = list.toArray(new String[list.size()]);
                HCLog.i(TAG, "init : his" + historyChannels.length);
            }
            HWNotificationManager.notificationChannelMeeting = notificationChannelMeeting;
            HWNotificationManager.notificationChannelNormal = normalChannelId;
            try {
                // The stale ids are passed on before the new channels are created.
                Utils.deleteHistoryChannels(notificationManager, historyChannels);
                createNotificationChannel(notificationManager, meetingNotificationName, normalNotificationName,
                        notificationChannelMeeting, normalChannelId);
            }catch (NullPointerException e) {
                HCLog.e(TAG, "init channel error:" + e.toString());
                // Returning here leaves hasInit false, so the next checkInit calls init again.
                return;
            }
        }
        hasInit = true;
    }

    public void release() {
        HCLog.i(TAG, " release !");
        // After this, getNotification falls back to a default notification. hasInit and the
        // channels are left unchanged.
        mNotification = null;
        mChannelId = null;
    }

    public void setNotification(Message message, int level) {
        HCLog.i(TAG, " setNotification notification = " + message + " level = " + level);
        //检测是否初始化
        checkInit();
        // The channel is stored as well, so a later getDefaultNotification reuses it.
        mChannelId = getChannelId(level);
        mNotification = createNotification(message, mChannelId);
    }

    /**
     * Builds a notification the same way as setNotification, but only returns it and stores
     * nothing.
     */
    public Notification createNotification(Message message, int level) {
        HCLog.i(TAG, " setNotification notification = " + message + " level = " + level);
        checkInit();
        return createNotification(message, getChannelId(level));
    }

    /**
     * 用于普通消息的更新提醒
     */
    public void notify(int notifyId, Message notification, int level) {
        //检测是否初始化
        checkInit();
        //更新通知
        Notification notify = createNotification(notification, getChannelId(level));
        // The notification is posted under notifyId, so a second call with the same id updates the
        // one already shown.
        NotificationManager notificationManager = this.notificationManager;
        notificationManager.notify(notifyId, notify);
        PushAutoTrackHelper.onNotify(notificationManager, notifyId, notify);
    }

    public Notification getNotification() {
        // Returns the notification stored by setNotification, or a freshly built default when none
        // is stored. The default can be null if no Context was ever supplied.
        return mNotification == null ? getDefaultNotification() : mNotification;
    }

    /**
     * 给前台服务用的Notification
     */
    private Notification createNotification(Message notification, String channelId) {
        // A null message still yields a notification, a default one on the requested channel.
        if(notification == null) {
            return getDefaultNotification(channelId);
        }
        HCLog.i(TAG, " getNotification message == " + notification.toString() + " channelId == " + channelId);
        Notification.Builder builder = new Notification.Builder(mContext);
        // The content intent is optional; without one, tapping the notification has no action.
        if(notification.getIntent() != null)
        builder.setContentIntent(notification.getIntent());
        builder.setContentTitle(notification.getContentTitle());
        builder.setContentText(notification.getContentText());
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(notification.getSmallIcon());
        builder.setPriority(Notification.PRIORITY_HIGH);
        builder.setCategory(Notification.CATEGORY_CALL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O, so older versions ignore the id.
            builder.setChannelId(channelId);
        }
        Notification build = builder.build();
        // Set after build, so these defaults replace whatever the builder had put in the defaults
        // field.
        build.defaults = Notification.DEFAULT_SOUND;
        return build;
    }

    private void createNotificationChannel(NotificationManager notificationManager, String meetingNotificationName, String normalNotificationName,
                                          String meetingChannelId, String normalChannelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 会议前台服务
            String meetingName = meetingNotificationName == null ? "" : meetingNotificationName;
            // Each channel is only created when Utils.existedChanel does not report its id. A
            // channel that already exists keeps its current settings.
            if(!Utils.existedChanel(notificationManager, meetingChannelId)) {
                // The meeting channel uses high importance with the default sound, vibration,
                // green light and private lock-screen visibility. A null name becomes an empty
                // string.
                NotificationChannel meetingChannel = new NotificationChannel(meetingChannelId, meetingName, NotificationManager.IMPORTANCE_HIGH);
                meetingChannel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                meetingChannel.enableLights(true);
                meetingChannel.enableVibration(true);
                meetingChannel.setLightColor(Color.GREEN);
                meetingChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                notificationManager.createNotificationChannel(meetingChannel);
            }

            if(!Utils.existedChanel(notificationManager, normalChannelId)) {
                String normalName = normalNotificationName == null ? "" : normalNotificationName;
                // The normal channel uses low importance and keeps the platform defaults for
                // everything else.
                NotificationChannel normalChannel = new NotificationChannel(normalChannelId, normalName, NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(normalChannel);
            }
        }
    }

    private Notification getDefaultNotification() {
        HCLog.i(TAG, " getDefaultNotification ");
        checkInit();
        // Without any Context ever supplied, no notification can be built, and callers get null.
        if(mContext == null) {
            return null;
        }

        Notification.Builder builder = new Notification.Builder(mContext);
        builder.setContentTitle("WeLink");
        builder.setContentText("进行中");
        builder.setWhen(System.currentTimeMillis());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 默认通道
            if(TextUtils.isEmpty(mChannelId)) {
                mChannelId = notificationChannelNormal;
            }
            builder.setChannelId(mChannelId);
        }
        Notification build = builder.build();
        build.defaults = Notification.DEFAULT_SOUND;
        return build;
    }

    /**
     * Unlike the no-argument version, this one uses the given channel and leaves mChannelId
     * untouched.
     */
    private Notification getDefaultNotification(String channelId) {
        HCLog.i(TAG, " getDefaultNotification ");
        checkInit();
        Notification.Builder builder = new Notification.Builder(mContext);
        builder.setContentTitle("WeLink");
        builder.setContentText("进行中");
        builder.setWhen(System.currentTimeMillis());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(channelId);
        }
        Notification build = builder.build();
        build.defaults = Notification.DEFAULT_SOUND;
        return build;
    }

    /**
     * 从设置中查询Notification channel的状态
     */
    public boolean callNotificationEnable() {
        // Below Android O there are no channels, so notifications count as enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if(notificationManager == null) {
                HCLog.i(TAG , "notification manager is null");
                return false;
            }
            NotificationChannel channel = notificationManager.getNotificationChannel(HWNotificationManager.notificationChannelMeeting);
            // A missing meeting channel counts as disabled, and so does one whose importance the
            // user set to none.
            if(channel != null && channel.getImportance() != NotificationManager.IMPORTANCE_NONE) {
                HCLog.i(TAG , "notification channel is enable");
                return true;
            } else {
                HCLog.i(TAG , "notification channel is diable");
                return false;
            }
        }
        return true;
    }

    public void checkInit() {
        HCLog.i(TAG,
                "checkInit. hasInit:" + hasInit + " context:" + mContext);
        // Init is only retried when a Context is already stored, so before the first init call
        // this does nothing.
        if(!hasInit && mContext != null) {
            init(mContext, mMeetingNotificationName, mNormalNotificationName, notificationChannelMeeting, notificationChannelNormal);
        }
    }

    private String getChannelId(int level) {
        HCLog.i(TAG, " getChannelId level == " + level + " ChannelId == " + mChannelId);
        // Levels of 3 and above use the meeting channel and lower levels use the normal one; for
        // example, 3 maps to the meeting channel and 2 maps to the normal channel.
        return level >=3? notificationChannelMeeting:notificationChannelNormal;
    }

}
