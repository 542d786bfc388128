/*
 * Bridges the meeting UI to an optional AR assist SDK that is reached only by reflection, so the
 * app builds and runs whether or not that SDK's classes are on the classpath. isSupportArAssist
 * and isArAssisting gate the feature on a server switch, the meeting's server type, a local
 * preference and the native AR state. The reflective wrappers hand initialization, raw meeting
 * messages, the menu listener and the assist fragment across to the SDK. Each wrapper catches the
 * checked reflection exceptions, logs them, and then does nothing or returns null. The remaining
 * helpers check for conflicts with sharing and breakout rooms and route AR status messages to
 * InMeetingUtils according to whether the local user created the assist session.
 */
package com.huawei.hwmconf.presentation.util;

import android.view.Gravity;

import androidx.fragment.app.Fragment;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmbiz.eventbus.ArAssistingState;
import com.huawei.hwmbiz.setting.cache.USGConfigCache;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.ConfUIState;
import com.huawei.hwmconf.presentation.dependency.menu.v2.OnMenuItemClickListener;
import com.huawei.hwmconf.presentation.interactor.RemoteViewWatchStrategy;
import com.huawei.hwmconf.presentation.view.InMeetingView;
import com.huawei.hwmconf.presentation.view.component.breakout.BreakOutConfHelper;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.ArAssistState;
import com.huawei.hwmsdk.enums.ConfServerType;
import com.huawei.hwmsdk.enums.GeneralWatchResolutionLevel;
import com.huawei.hwmsdk.model.result.ConfBaseInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

public class ArUtil {

    public static final String TAG = "ArUtil";

    /**
     * Fully qualified name loaded by Class.forName in every reflective helper below; if the class
     * is absent, each helper only logs and falls back.
     */
    public static final String ARSDK_CLASS_PATH = "com.huawei.cooperation.sdk.ARSdk";

    /**
     * Package prefix that isInArFragment matches against the current fragment's class name.
     */
    public static final String ARSDK_PACKAGE = "com.huawei.cooperation.";

    public static final int REFRESH_SURFACE_DELAY = 1000;

    /**
     * Preference key in the shared "mjet_preferences" file; when it is missing, isSupportArAssist
     * reads it as false.
     */
    public static final String AR_ASSIST_SUPPORT = "ar_assist_support";

    /**
     * The four AR_* strings are the message values that handleArStatusMsg compares against
     * ArAssistingState.getMsg().
     */
    public static final String AR_START = "start";

    public static final String AR_JOIN = "join";

    public static final String AR_BACK_TO_MEETING = "ar_back_to_meeting";

    public static final String AR_ALREADY_START_WHEN_ATTENDEE_JOIN = "ar_already_start_when_attendee_join";

    /**
     * Checks run in order and stop at the first failure: a server-side disable flag equal to 1,
     * then a non-MMR meeting, then the locally stored support flag. For example, an MMR meeting
     * with the flag never written returns false.
     */
    public static boolean isSupportArAssist() {
        if (USGConfigCache.getInstance(Utils.getApp()).getSwitchConfig().getDisableArAssist() == 1) {
            return false;
        }
        if (!isMmrConf()) {
            HCLog.i(TAG, "Not MMR conf, not support Ar assist");
            return false;
        }
        return PreferenceUtils.read("mjet_preferences", AR_ASSIST_SUPPORT, false, Utils.getApp());
    }

    /**
     * Returns false when no meeting info is available yet, so a caller that runs before the
     * meeting is set up sees the feature as unsupported.
     */
    public static boolean isMmrConf() {
        ConfBaseInfo info = NativeSDK.getConfStateApi().getMeetingInfo();
        if (info == null) {
            HCLog.e(TAG, "Meeting info is null when process Ar assisting");
            return false;
        }
        return info.getConfServerType() == ConfServerType.MMR;
    }

    /**
     * Any native state other than AR_ASSIST_STATE_STOP counts as assisting. The support check
     * comes first, so the native AR API is not queried when the feature is off.
     */
    public static boolean isArAssisting() {
        if (!isSupportArAssist()) {
            return false;
        }
        ArAssistState state = PrivateNativeSDK.getPrivateConfArAssistApi().getConfArAssistState();
        return state != ArAssistState.AR_ASSIST_STATE_STOP;
    }

    /**
     * Calls the static ARSDK.setDomain(String) through reflection. If the SDK is missing or the
     * call throws, the error is only logged.
     */
    public static void setDomain(String domain) {
        try {
            Class<?> clazz = Class.forName(ARSDK_CLASS_PATH);
            Method method = clazz.getMethod("setDomain", String.class);
            method.invoke(null, domain);
        } catch (ClassNotFoundException | IllegalAccessException | NoSuchMethodException |
            InvocationTargetException e) {
            HCLog.e(TAG, "setDomain error:" + e.getMessage());
        }
    }

    /**
     * Calls the static ARSDK.init(String) through reflection. The parameter string is passed
     * through unchanged.
     */
    public static void init(String arSdkParam) {
        try {
            Class<?> clazz = Class.forName(ARSDK_CLASS_PATH);
            Method method = clazz.getMethod("init", String.class);
            method.invoke(null, arSdkParam);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            HCLog.e(TAG, "useArSdkMethod error:" + e.getMessage());
        }
    }

    /**
     * Only attempts to load the class, without initializing anything in the SDK, and logs the
     * result each time it is called.
     */
    public static boolean hasLoadAr() {
        boolean result;
        try {
            Class.forName(ARSDK_CLASS_PATH);
            result = true;
        } catch (ClassNotFoundException e) {
            result = false;
            HCLog.i(TAG, "ClassNotFoundException error:" + e.getMessage());
        }
        HCLog.i(TAG, "isSupportAr:" + result);
        return result;
    }

    /**
     * Returns null either when the SDK is absent or when its static getter returns an object that
     * does not implement OnMenuItemClickListener, so callers must handle null.
     */
    public static OnMenuItemClickListener getArMenuItemClickListener() {
        try {
            Class<?> clazz = Class.forName(ARSDK_CLASS_PATH);
            Method listener = clazz.getMethod("getOnArMenuItemClickListener");
            Object onArMenuItemClickListener = listener.invoke(null);
            if (onArMenuItemClickListener instanceof OnMenuItemClickListener) {
                return (OnMenuItemClickListener) onArMenuItemClickListener;
            }
            return null;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            HCLog.e(TAG, "setDomain error:" + e.getMessage());
            return null;
        }
    }

    /**
     * Unlike the other wrappers, this one creates an SDK instance through its no-arg constructor
     * and calls an instance method on it. InstantiationException is therefore also caught here.
     */
    public static void quitArAssistWithTipDialog() {
        try {
            Class<?> clazz = Class.forName(ARSDK_CLASS_PATH);
            Method quitArMenuItemClickListener = clazz.getMethod("quiteArAssistWithTipDialog");
            Object object = clazz.newInstance();
            quitArMenuItemClickListener.invoke(object);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
            InvocationTargetException | InstantiationException e) {
            HCLog.e(TAG, "quitArAssistWithTipDialog error:" + e.getMessage());
        }
    }

    /**
     * The payload is decoded as UTF-8 text and passed to the listener's onReceive(String). The
     * method is looked up on the listener interface class, not on the object's runtime class.
     */
    public static void onReceiveRawMsg(byte[] bytes) {
        try {
            Class<?> arSdkClazz = Class.forName(ARSDK_CLASS_PATH);
            Class<?> onReceiveRawMsgListenerClazz = Class.forName(
                "com.huawei.cooperation.meeting.message.OnReceiveRawMsgListener");
            Method getOnReceiveRawMsgListener = arSdkClazz.getMethod("getOnReceiveRawMsgListener");
            Object onReceiveRawMsgListener = getOnReceiveRawMsgListener.invoke(null);
            Method onReceive = onReceiveRawMsgListenerClazz.getMethod("onReceive", String.class);
            String meetingData = new String(bytes, StandardCharsets.UTF_8);
            onReceive.invoke(onReceiveRawMsgListener, meetingData);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
            InvocationTargetException e) {
            HCLog.e(TAG, "onReceiveRawMsg error:" + e.getMessage());
        }
    }

    /**
     * Passes both ints to the static getArAssistFragment(int, int). Null is returned both when the
     * result is not a Fragment and when reflection fails.
     */
    public static Fragment getArFragment(int confCapacity, int appSource) {
        try {
            Class<?> clazz = Class.forName(ARSDK_CLASS_PATH);
            Method method = clazz.getMethod("getArAssistFragment", int.class, int.class);
            Object object = method.invoke(null, confCapacity, appSource);
            if (object instanceof Fragment) {
                return (Fragment) object;
            }
            return null;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            HCLog.e(TAG, "getArFragment error:" + e.getMessage());
            return null;
        }
    }

    /**
     * 共享与AR协助互斥检查
     *
     * @param meetingView 会议视图
     * @return true 互斥成功
     */
    public static boolean handleShareConflict(InMeetingView meetingView) {
        // Sharing counts as active when a sharer user id is non-zero or when the share-info flag
        // is set; either one is enough.
        boolean isSharing = NativeSDK.getConfShareApi().getSharingUserInfo().getUserId() != 0
            || NativeSDK.getConfShareApi().getSharingInfo().getIsSharing();
        if (isSharing) {
            String sharerName = NativeSDK.getConfShareApi().getSharingUserInfo().getName();
            // A null sharer name becomes "", so String.format never inserts the text "null" into
            // the tip.
            if (sharerName == null) {
                sharerName = "";
            }
            meetingView.showToast(
                String.format(Utils.getResContext().getString(R.string.hwmconf_ar_while_sharing_tips),
                    sharerName), 2000, Gravity.CENTER);
            return true;
        }
        return false;
    }

    /**
     * 分会场与AR协助互斥检查
     *
     * @param meetingView 会议视图
     * @return true 互斥成功
     */
    public static boolean handleBreakOutConflict(InMeetingView meetingView) {
        // Uses BreakOutConfHelper's fake-in-breakout check on the native breakout state, and shows
        // the same 2000 ms centered toast style as the share check.
        if (BreakOutConfHelper.fakeInBreakoutConfState(NativeSDK.getConfStateApi().getBreakoutConfState())) {
            meetingView.showToast(Utils.getResContext().getString(R.string.hwmconf_ar_breakout_conflict_tips),
                2000, Gravity.CENTER);
            return true;
        }
        return false;
    }

    /**
     * Dispatches on the message string together with the creator role. AR_START is handled only
     * for the creator, and every other message only for a non-creator, so a message that arrives
     * for the other role does nothing.
     */
    public static void handleArStatusMsg(ArAssistingState state, InMeetingView meetingView, String meetingId) {
        if (AR_START.equals(state.getMsg()) && ConfUIState.getInstance().isArAssistCreator()) {
            // Only this branch guards against a null view before it calls into InMeetingUtils.
            if (meetingView != null) {
                InMeetingUtils.handleCloseArAssist(meetingView);
            }
        } else if (AR_JOIN.equals(state.getMsg()) && !ConfUIState.getInstance().isArAssistCreator()) {
            InMeetingUtils.attendeeBackFromArAssist(meetingView);
            // Flips the window-switched flag instead of setting it to a fixed value, so its result
            // depends on the flag's state before the call.
            ConfUIConfig.getInstance().setWindowSwitched(!ConfUIConfig.getInstance().isWindowSwitched());
            // After the attendee returns, remote video is requested again at the fuzz resolution
            // level.
            RemoteViewWatchStrategy.startWatchRequest(GeneralWatchResolutionLevel.WATCH_RESOLUTION_FUZZ);
            ConfUIState.getInstance().setArAttendeeJoin(false);
        } else if (AR_BACK_TO_MEETING.equals(state.getMsg()) && !ConfUIState.getInstance().isArAssistCreator()) {
            ArAssistState arAssistState = PrivateNativeSDK.getPrivateConfArAssistApi().getConfArAssistState();
            InMeetingUtils.handleArAssistStateChanged(arAssistState, meetingView, meetingId);
        } else if (AR_ALREADY_START_WHEN_ATTENDEE_JOIN.equals(state.getMsg())
            && !ConfUIState.getInstance().isArAssistCreator()) {
            InMeetingUtils.initArForAttendee(meetingView, meetingId);
        }
    }

    /**
     * True while the meeting's current page is the AR SDK's assist fragment (the one that
     * getArFragment put in the pager).
     */
    public static boolean isInArFragment(InMeetingView meetingView) {
        if (meetingView == null) {
            return false;
        }
        Fragment fragment = meetingView.getFragmentItem(meetingView.getViewPageCurrentItem());
        // Matches by package prefix, so any fragment class under the SDK package counts, not only
        // the one getArFragment returns.
        return fragment != null && fragment.getClass().getName().startsWith(ARSDK_PACKAGE);
    }
}
