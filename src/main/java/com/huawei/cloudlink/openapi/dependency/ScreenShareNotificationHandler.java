/*
 * Builds the notification that is shown during screen sharing; tapping it reopens the in-meeting
 * screen. configNotification looks up that screen's class through the router and wraps it in a
 * PendingIntent. It then fills in the icon, the text and the title. It returns null if there is no
 * current activity or the class cannot be loaded, and it throws if the router has no entry.
 */
package com.huawei.cloudlink.openapi.dependency;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.hwmcommonui.utils.NotifyUtil;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.sdk.dependency.IScreenShareNotificationHandle;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.foregroundservice.entity.Message;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmfoundation.utils.route.RouterMap;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.model.result.ConfBaseInfo;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * ScreenShareNotificationHandler
 *
 */
public class ScreenShareNotificationHandler implements IScreenShareNotificationHandle {
    public static final String TAG = ScreenShareNotificationHandler.class.getSimpleName();

    @Override
    public Message configNotification() {
        // The current activity is used as the context for both the Intent and the PendingIntent,
        // so nothing can be built without it.
        Activity activity = HCActivityManager.getInstance().getCurActivity();
        if (activity != null) {
            String activityName = RouterMap.getInstance()
                    .getActivityPackageName("cloudlink://hwmeeting/conf?action=inmeeting");
            // An empty result means the route was never registered. This throws rather than
            // returning null, so the caller must handle the exception.
            if (TextUtils.isEmpty(activityName)) {
                throw new IllegalArgumentException("can not find router for inmeetingactivity，" +
                        " check has init router");
            }
            HCLog.e(TAG, "activityName is not null");
            try {
                Message message = new Message();
                // Class.forName throws ClassNotFoundException when the routed name does not match
                // a class; the catch below logs it and the method falls through to return null.
                Intent intent = new Intent(activity, Class.forName(activityName));
                // FLAG_IMMUTABLE exists only from API level 23 (M), so older releases get
                // FLAG_UPDATE_CURRENT alone. Both branches use request code 1, so each call
                // updates the same PendingIntent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The tracking hooks before and after getActivity receive exactly the same
                    // activity, request code, intent and flags as the real call.
                    PushAutoTrackHelper.hookIntentGetActivity(activity, 1, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    PendingIntent pendingIntent = PendingIntent.getActivity(activity, 1, intent,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, activity, 1, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    message.setIntent(pendingIntent);
                } else {
                    PushAutoTrackHelper.hookIntentGetActivity(activity, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    PendingIntent pendingIntent = PendingIntent.getActivity(activity, 1, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, activity, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    message.setIntent(pendingIntent);
                }
                // The title is set last. It may stay unset if no subject is found.
                setSmallIcon(message);
                message.setContentText(Utils.getResContext()
                        .getString(com.huawei.cloudlink.permission.R.string.hwmconf_float_share_notify));
                setContentTitle(message);
                return message;
            } catch (ClassNotFoundException e) {
                HCLog.e(TAG, "ScreenShareNotificationHandler configNotification failed : " + e.toString());
            }
        } else {
            HCLog.e(TAG, "activity is null");
        }
        return null;
    }


    /**
     * The sources of the title are checked in order, and a later match replaces an earlier one.
     * The display name of an incoming call comes first, otherwise the subject of an incoming
     * meeting. The subject of the current meeting, if there is one, then replaces either. For
     * example, an incoming call from "Ann" inside a meeting called "Review" ends up titled
     * "Review". When every source is null, no title is set.
     */
    private void setContentTitle(Message message) {
        String subject = null;
        if (ConfUIConfig.getInstance().isCallIncoming()) {
            subject = ConfUIConfig.getInstance().getCallInComingInfo().getDisplayName();
        } else if (ConfUIConfig.getInstance().isConfIncoming()) {
            subject = ConfUIConfig.getInstance().getConfIncomingInfo().getSubject();
        } else {
            HCLog.e(TAG, "getInComingCallModel is null");
        }


        ConfBaseInfo confBaseInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        if (confBaseInfo != null) {
            subject = confBaseInfo.getConfSubject();
        } else {
            HCLog.e(TAG, "getCallOrConfConnectModel is null");
        }

        if (subject != null) {
            message.setContentTitle(subject);
        }
    }

    /**
     * The default launcher icon is swapped for the white version when NotifyUtil asks for it. A
     * value from the notification strategy replaces both, unless it is -1, which means no custom
     * icon.
     */
    private void setSmallIcon(Message message) {
        int icoId = R.mipmap.hwmconf_ic_launcher;
        if (NotifyUtil.isReplacingSmallIcon()) {
            icoId = R.mipmap.hwmconf_ic_launcher_white;
        }
        if (ConfUI.getInstance().getNotificationStrategy().resSmallIcon() != -1) {
            icoId = ConfUI.getInstance().getNotificationStrategy().resSmallIcon();
        } else {
            HCLog.e(TAG, "resSmallIcon is -1");
        }
        message.setSmallIcon(icoId);
    }
}
