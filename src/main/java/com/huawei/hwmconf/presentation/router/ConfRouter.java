/*
 * Starts InMeetingActivity from the application context for each way into a call or conference.
 * Each path builds an intent carrying its action and the flags NEW_TASK and SINGLE_TOP, adds its
 * extras and starts it. The conference paths also record the join type in two static fields shared
 * by the whole process. The plain calls and the return path leave those fields as they were.
 * setJoinConfType always clears the sub type, so actionJoinConf sets the sub type after it.
 */
package com.huawei.hwmconf.presentation.router;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmconf.sdk.model.conf.entity.AttendeeModel;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.ConfMediaType;
import com.huawei.hwmsdk.model.result.AttendeeInfo;
import com.huawei.hwmsdk.model.result.ConfIncomingInfo;
import com.huawei.hwmsdk.model.result.JoinConfResultInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the meeting screen for each way into a call or conference. The intent's action says
 * which way; its extras carry the subject, the media type and the camera and microphone state.
 * The last join type is kept, for the screens that act differently on an anonymous join.
 */
public class ConfRouter {
    public static final String TAG = "ConfRouter";

    /**
     * Each action string is the intent action the meeting screen receives and, on the paths that
     * call setJoinConfType, also the stored join type.
     */
    public static final String ACTION_START_CALL = "com.huawei.hwmconf.action.START_CALL";
    public static final String ACTION_START_CTD = "com.huawei.hwmconf.action.START_CTD";
    public static final String ACTION_NEW_INCOMING_CALL = "com.huawei.hwmconf.action.NEW_INCOMING_CALL";
    public static final String ACTION_NEW_INCOMING_CONF = "com.huawei.hwmconf.action.NEW_INCOMING_CONF";
    public static final String ACTION_START_CONF = "com.huawei.hwmconf.action.START_CONF";
    public static final String ACTION_CREATE_CONF = "com.huawei.hwmconf.action.CREATE_CONF";
    public static final String ACTION_JOIN_BY_ID = "com.huawei.hwmconf.action.JOIN_BY_ID";
    public static final String ACTION_JOIN_BY_VMR = "com.huawei.hwmconf.action.JOIN_BY_VMR";
    public static final String ACTION_JOIN_BY_URL = "com.huawei.hwmconf.action.JOIN_BY_URL";
    public static final String ACTION_JOIN_CONF_ONE_KEY = "com.huawei.hwmconf.action.JOIN_CONF_ONE_KEY";
    public static final String ACTION_ANONYMOUS_JOIN_CONF = "com.huawei.hwmconf.action.ANONYMOUS_JOIN_CONF";
    public static final String ACTION_NONCE_JOIN_CONF = "com.huawei.hwmconf.action.NONCE_JOIN_CONF";
    public static final String ACTION_RETURN_TO_CONF = "com.huawei.hwmconf.action.RETURN_TO_CONF";

    /**
     * Process-wide and empty until a conference path sets it; every write goes through
     * setJoinConfType, which turns null into empty, so the getter never returns null.
     */
    private static String joinConfType = "";
    /**
     * Written only by setJoinConfType, which clears it, and by actionJoinConf, which then sets it.
     */
    private static String subJoinConfType = "";

    private ConfRouter() {
    }

    public static String getJoinConfType() {
        return joinConfType;
    }

    public static void setJoinConfType(String type) {
        joinConfType = type == null ? "" : type;
        // Cleared here so an old nonce mark is not carried over. For example, a nonce join
        // followed by a join by id leaves the sub type empty.
        subJoinConfType = "";
    }

    /** The finer kind of join under the join type, such as a nonce join under a join by id. */
    public static String getSubJoinConfType() {
        return subJoinConfType;
    }

    /**
     * A call leaves the join type as the last conference path set it.
     */
    public static void actionStartCall(boolean isVideo, String name) {
        Intent intent = buildIntent(ACTION_START_CALL);
        intent.putExtra("isVideo", isVideo);
        intent.putExtra("subject", name);
        start(intent);
    }

    public static void actionNewIncomingCall(String displayName, boolean isVideo, boolean isAutoAnswer) {
        Intent intent = buildIntent(ACTION_NEW_INCOMING_CALL);
        intent.putExtra("subject", displayName);
        intent.putExtra("isVideo", isVideo);
        intent.putExtra("is_auto_answer", isAutoAnswer);
        start(intent);
    }

    /**
     * Shows the incoming conference, unless the user is in a conference already. Returns whether
     * it was shown.
     */
    public static boolean actionNewIncomingConfEx(ConfIncomingInfo confIncomingInfo, boolean isAutoAnswer) {
        // Checked before any state changes, so a refused conference leaves the stored incoming
        // info and the join type untouched.
        if (confIncomingInfo == null || NativeSDK.getConfMgrApi().isInConf()) {
            HCLog.i(TAG, "actionNewIncomingConfEx not shown");
            return false;
        }
        // The full incoming info is kept in the config; the intent carries only the subject, media
        // type, handle and auto-answer flag.
        ConfUIConfig.getInstance().setConfIncomingInfo(confIncomingInfo);
        setJoinConfType(ACTION_NEW_INCOMING_CONF);
        Intent intent = buildIntent(ACTION_NEW_INCOMING_CONF);
        intent.putExtra("subject", confIncomingInfo.getSubject());
        // True only for CONF_MEDIA_VIDEO; any other media type gives false.
        intent.putExtra("isVideo", confIncomingInfo.getConfMediaType() == ConfMediaType.CONF_MEDIA_VIDEO);
        intent.putExtra("confHandle", confIncomingInfo.getConfHandle());
        intent.putExtra("is_auto_answer", isAutoAnswer);
        start(intent);
        return true;
    }

    public static void actionStartConf(String subject, boolean isVideo, boolean isCameraOn, boolean isMicOn) {
        setJoinConfType(ACTION_START_CONF);
        Intent intent = buildIntent(ACTION_START_CONF);
        intent.putExtra("subject", subject);
        intent.putExtra("isVideo", isVideo);
        intent.putExtra("isOpenCamera", isCameraOn);
        intent.putExtra("isOpenMic", isMicOn);
        start(intent);
    }

    public static void actionJoinConfById(JoinConfResultInfo result) {
        actionJoinConf(ACTION_JOIN_BY_ID, "", result);
    }

    public static void actionJoinConfOneKey(JoinConfResultInfo result) {
        actionJoinConf(ACTION_JOIN_CONF_ONE_KEY, "", result);
    }

    public static void actionAnonymousJoinConf(JoinConfResultInfo result) {
        actionJoinConf(ACTION_ANONYMOUS_JOIN_CONF, "", result);
    }

    /** A nonce join is a join by id that was authorised by a nonce instead of a login. */
    public static void actionNonceJoinConf(JoinConfResultInfo result) {
        // The stored join type becomes ACTION_JOIN_BY_ID, and the sub type becomes
        // ACTION_NONCE_JOIN_CONF.
        actionJoinConf(ACTION_JOIN_BY_ID, ACTION_NONCE_JOIN_CONF, result);
    }

    private static void actionJoinConf(String action, String subType, JoinConfResultInfo result) {
        setJoinConfType(action);
        // Must come after setJoinConfType, which clears the sub type; assigning it first would
        // lose it.
        subJoinConfType = subType;
        Intent intent = buildIntent(action);
        // With a null result the intent carries only its action and flags, with no subject, media
        // or device extras.
        if (result != null) {
            intent.putExtra("subject", result.getConfSubject());
            intent.putExtra("isVideo", result.getMediaType() == ConfMediaType.CONF_MEDIA_VIDEO);
            intent.putExtra("isOpenCamera", result.getIsCamOn());
            intent.putExtra("isOpenMic", result.getIsMicOn());
        }
        start(intent);
    }

    /** Brings the meeting screen of the ongoing call or conference back. */
    public static void returnToConf() {
        // Changes neither join type field.
        start(buildIntent(ACTION_RETURN_TO_CONF));
    }

    public static void goRouteUserProfile(AttendeeInfo attendeeInfo) {
        ConfUI.getUserProfileHandle().showUserProfile(attendeeInfo);
    }

    /** Opens the attendee picker from a call; the people picked turn the call into a conference. */
    public static void goRouteAddAttendeesPageInCall(Activity activity, HwmCallback<List<AttendeeModel>> callback) {
        List<AttendeeModel> attendees = new ArrayList<>();
        ConfUI.getAddAttendees().doAddAttendees(activity, attendees, "", true, callback);
    }

    private static Intent buildIntent(String action) {
        // The application context lets any caller route without an activity, which is why
        // FLAG_ACTIVITY_NEW_TASK is added below.
        Intent intent = new Intent(Utils.getApp(), InMeetingActivity.class);
        intent.setAction(action);
        // Android requires NEW_TASK when starting an activity from a non-activity context. With
        // SINGLE_TOP, a meeting screen already on top receives the intent in onNewIntent instead
        // of a second copy opening.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    private static void start(Intent intent) {
        // Only the action is logged, not the extras.
        HCLog.i(TAG, "open meeting screen: " + intent.getAction());
        Utils.getApp().startActivity(intent);
    }
}
