/*
 * Static helpers for the in-meeting screen. They read conference, call and device state from the
 * native SDK singletons and push the results into an InMeetingView or into the shared ConfUIState
 * and ConfUIConfig flags. AR assist runs across several methods: the creator enters through
 * handleArAssistBtn and an attendee through initArForAttendee, and both fetch a login token, init
 * the AR SDK and switch the view to page 6. handleArAssistStateChanged routes later state changes,
 * using the isArAssistCreator flag to decide whether the creator return path (backFromArAssist)
 * runs. The remaining helpers pick screen orientation, vote visibility and the watched user, and
 * build dialogs and popups.
 */
package com.huawei.hwmconf.presentation.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmbiz.util.ConfInfoUtil;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.dialog.edit.EditDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowBuilder;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.ConfUIState;
import com.huawei.hwmconf.presentation.eventbus.ExperienceConfVideoPlayEvent;
import com.huawei.hwmconf.presentation.interactor.ConfRoleStrategyFactory;
import com.huawei.hwmconf.presentation.interactor.RemoteViewWatchStrategy;
import com.huawei.hwmconf.presentation.presenter.CallObserverV2;
import com.huawei.hwmconf.presentation.view.InMeetingView;
import com.huawei.hwmconf.presentation.view.activity.VoteActivity;
import com.huawei.hwmconf.presentation.view.floatwindow.FloatWindowsManager;
import com.huawei.hwmconf.sdk.model.device.RenderManager;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.ArAssistState;
import com.huawei.hwmsdk.enums.ConfModeType;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.ConfServerType;
import com.huawei.hwmsdk.enums.DeviceFoldedStateType;
import com.huawei.hwmsdk.enums.DeviceStatus;
import com.huawei.hwmsdk.enums.GeneralWatchResolutionLevel;
import com.huawei.hwmsdk.enums.JoinStatusType;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.result.AICapability;
import com.huawei.hwmsdk.model.result.BroadcastInfo;
import com.huawei.hwmsdk.model.result.ConfBaseInfo;
import com.huawei.hwmsdk.model.result.MeetingAttendeeBaseInfo;
import com.huawei.hwmsdk.model.result.MeetingInfo;
import com.huawei.hwmsdk.model.result.RollCallInfo;
import com.huawei.hwmsdk.model.result.VoteInfo;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

public class InMeetingUtils {

    public static final String TAG = InMeetingUtils.class.getSimpleName();

    /**
     * Five seconds, expressed in milliseconds.
     */
    public static final int VOTE_BUBBLE_KEEP_MILLIS = 5 * 1000;

    /**
     * Does nothing unless the device is a Mate X. Otherwise it reports the fold state to the
     * private device API, treating the large-screen layout as unfolded and any other layout as
     * folded.
     */
    public static void handleMateX(Activity activity) {
        if (!LayoutUtil.isMatex()) {
            return;
        }
        if (LayoutUtil.isMatexLargeScreen(activity)) {
            HCLog.i(TAG, "On inMeetingActivity configurationChaned setDevFoledState 0");
            PrivateNativeSDK.getPrivateDeviceMgrApi().setDeviceFoldedState(DeviceFoldedStateType.DEVICE_FOLDED_STATE_UNFOLDED);
        } else {
            HCLog.i(TAG, "On inMeetingActivity configurationChaned setDevFoledState 1");
            PrivateNativeSDK.getPrivateDeviceMgrApi().setDeviceFoldedState(DeviceFoldedStateType.DEVICE_FOLDED_STATE_FOLDED);
        }
    }

    /**
     * The difference handler runs whenever a call or conference is connected. When neither is
     * connected it is skipped only if the app is reported as a reflected screen.
     */
    public static void prepareForCall(Activity activity) {
        if (PrivateNativeSDK.getPrivateCallApi().isCallConnected() || NativeSDK.getConfStateApi().getConfIsConnected()) {
            ConfUI.getInMeetingDifferenceHandle().prepareForCall(activity);
        } else if (!com.huawei.hwmfoundation.utils.AntiHijackingUtil.isReflectScreen(Utils.getApp())) {
            ConfUI.getInMeetingDifferenceHandle().prepareForCall(activity);
        }
    }

    /**
     * Tablets always rotate freely. Phones are locked to portrait while a conference or call is
     * incoming, or during an audio-only call, and otherwise follow the sensor.
     */
    public static int getScreenOrientationByConfStatus() {
        if (LayoutUtil.isTablet(Utils.getApp())) {
            return ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        }
        // && binds tighter than ||, so the in-call test is (isInCall && !isVideoCall); an incoming
        // conference or call alone is enough to force portrait.
        if (ConfUIConfig.getInstance().isConfIncoming() || ConfUIConfig.getInstance().isCallIncoming()
                || PrivateNativeSDK.getPrivateCallApi().isInCall() && !PrivateNativeSDK.getPrivateCallApi().isVideoCall()) {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        return ActivityInfo.SCREEN_ORIENTATION_SENSOR;
    }

    /**
     * Restores the normal meeting UI after AR assist. It hides the AR camera menu, shows the video
     * and participant buttons, re-syncs the camera and mic buttons from the device API, re-applies
     * the role strategy and refreshes the conference info. It reads meetingInfo and confBaseInfo
     * for the current conference, so it must run while a meeting is active.
     */
    public static void initInConfViewBackFromAr(InMeetingView view) {
        view.refreshPageIndex(view.getViewPageCurrentItem());
        view.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        view.setToolbarMenuVisibility(com.huawei.hwmmobileconfui.R.id.hwmconf_inmeeting_ar_camera_menu, View.GONE);
        view.setToolbarMenuVisibility(com.huawei.hwmmobileconfui.R.id.hwmconf_inmeeting_video_btn, View.VISIBLE);
        view.setToolbarMenuVisibility(com.huawei.hwmmobileconfui.R.id.hwmconf_inmeeting_participants_btn, View.VISIBLE);
        boolean ret = NativeSDK.getDeviceMgrApi().getCameraState() == DeviceStatus.DEVICE_ON;
        view.updateCameraBtn(ret);
        // The mic button receives the negation of getMicState().
        view.updateMicBtn(!NativeSDK.getDeviceMgrApi().getMicState());
        ConfRoleStrategyFactory.getStrategy().initView(view, true);
        MeetingInfo meetingInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        view.updateConfInfo(meetingInfo);
        view.enableOrientationListener(true);
        view.setConfToolbarEnable(true);
        view.setToolbarVisibility(View.VISIBLE);
        view.updateTipsLayout(true);
        ConfBaseInfo confBaseInfo = PrivateNativeSDK.getPrivateConfMgrApi().getConfBaseInfo(meetingInfo.getConfId());
        // The event is posted sticky, so a subscriber that registers after this call still
        // receives it.
        if (confBaseInfo.getIsExperienceConf() && ConfInfoUtil.isCreator(confBaseInfo)) {
            EventBus.getDefault().postSticky(new ExperienceConfVideoPlayEvent(true));
        }
    }

    /**
     * Return path for the AR creator. The renderer is rebuilt for MMR right away, but the view
     * refresh runs one second later on the Looper of the calling thread. The creator flag is
     * cleared immediately, before that refresh happens.
     */
    public static void backFromArAssist(InMeetingView view) {
        view.reloadToolbarMenu();
        reInitRender(Utils.getApp(), ConfServerType.MMR);
        // new Handler() binds to the current thread's Looper, so this method must be called from a
        // thread that has one, such as the main thread.
        new android.os.Handler().postDelayed(() -> initInConfViewBackFromAr(view), 1000);
        ConfUIState.getInstance().setArAssistCreator(false);
    }

    /**
     * 重新init视频渲染器
     *
     * @param context        context
     * @param confServerType conf server type
     */
    public static void reInitRender(Context context, ConfServerType confServerType) {
        HCLog.i(TAG, " reInitRender confServerType: " + confServerType);
        // The renderer is torn down before it is initialised again, so the new init starts from a
        // released state for the given server type.
        RenderManager.getIns().unInitRender();
        RenderManager.getIns().initVideoRender(context, confServerType);
    }

    /**
     * Attendee return path. Unlike backFromArAssist it does not rebuild the renderer and refreshes
     * the view synchronously.
     */
    public static void attendeeBackFromArAssist(InMeetingView view) {
        view.reloadToolbarMenu();
        initInConfViewBackFromAr(view);
        ConfUIState.getInstance().setArAssistCreator(false);
    }

    /**
     * Starts AR assist as its creator. It clears the "new" reminder preference, then
     * asynchronously fetches the login token, initialises the AR SDK, marks self as creator,
     * switches to the AR page and hides the normal chrome before asking the SDK to enter the
     * PREPARE state. It returns true at once, whatever the token fetch or SDK start later do.
     */
    public static boolean handleArAssistBtn(String arAssistServerAddress, InMeetingView view) {
        PreferenceUtils.save("mjet_preferences", "ar_assist_new_remind",
                false, Utils.getApp());
        LoginInfoCache.getInstance(Utils.getApp()).getToken().subscribe(token -> {
            HCLog.i(TAG, "start Ar assist server address:" + arAssistServerAddress);
            // An empty token is only logged. The flow continues and the view still switches, but
            // initArSdk then skips SDK initialisation.
            if (TextUtils.isEmpty(token)) {
                HCLog.e(TAG, "start Ar assist token is invalid");
            }
            initArSdk(token, arAssistServerAddress);
            ConfUIState.getInstance().setArAssistCreator(true);
            // 显示ar assist页面
            view.switchViewPage(6);
            view.setPageIndexVisibility(View.GONE);
            view.setTopBarVisibility(View.GONE);
            view.setToolbarVisibility(View.GONE);
            view.setToolbarMenuVisibility(com.huawei.hwmmobileconfui.R.id.hwmconf_inmeeting_ar_camera_menu, View.VISIBLE);
            view.setToolbarMenuVisibility(com.huawei.hwmmobileconfui.R.id.hwmconf_inmeeting_video_btn, View.GONE);
            view.setToolbarMenuVisibility(com.huawei.hwmmobileconfui.R.id.hwmconf_inmeeting_participants_btn, View.GONE);
            // 底部人数不显示
            view.updateTipsLayout(false);
            // An empty text with -1 clears the bottom tips for the AR page.
            view.setBottomTipsParams("", -1);
            // 开启ar assist
            PrivateNativeSDK.getPrivateConfArAssistApi().startArAssist(ArAssistState.AR_ASSIST_STATE_PREPARE,
                    new SdkCallback<Void>() {
                        @Override
                        public void onFailed(SDKERR sdkerr) {
                            HCLog.e(TAG, "start ar assist failed:" + sdkerr);
                            Foundation.getUTHandle().addUTActionCounter("ut_event_ar_assisting",
                                    "start",
                                    "fail",
                                    String.valueOf(sdkerr.getValue()));
                        }

                        @Override
                        public void onSuccess(Void result) {
                            HCLog.i(TAG, "prepare ar assist succeed");
                            VirtualBackgroundUtils.removeVirtualBackground();
                            Foundation.getUTHandle().addUTActionCounter("ut_event_ar_assisting",
                                    "start",
                                    "success");
                        }
                    });
        }, (e) -> {
            // Errors from the token stream are logged only; the view stays as it was.
            HCLog.e(TAG, " registerCorp error " + e.getMessage());
        });
        return true;
    }

    /**
     * Sets the AR domain and then initialises with the token, but only when the token is
     * non-empty. It always returns an empty Observable, and both callers in this class ignore that
     * value.
     */
    public static Observable<Object> initArSdk(String token, String arAssistServerAddress) {
        if (!TextUtils.isEmpty(token)) {
            HCLog.i(TAG, "init ar sdk server address:" + arAssistServerAddress);
            ArUtil.setDomain(arAssistServerAddress);
            ArUtil.init(token);
        }
        return Observable.empty();
    }

    /**
     * True only for JOIN_STATUS_INCONF; every other join status yields false.
     */
    public static boolean isInConf() {
        JoinStatusType joinStatusType = NativeSDK.getConfStateApi().getJoinStatus();
        HCLog.e(TAG, "joinStatusType is : " + joinStatusType);
        return joinStatusType == JoinStatusType.JOIN_STATUS_INCONF;
    }

    /**
     * Asks the SDK to stop AR assist. The reminder preference is saved before the null check, so
     * it is written even when the view is missing. On success the virtual background is restored
     * if the device supports it. The view itself is not changed here.
     */
    public static void handleCloseArAssist(InMeetingView mMView) {
        HCLog.i(TAG, "click close ar in InmeetingPresenter");
        PreferenceUtils.save("mjet_preferences", "stop_ar_assist_new_remind",
                false, Utils.getApp());
        if (mMView == null) {
            HCLog.e(TAG, " handleVideoConf mInMeetingView is null ");
            return;
        }
        PrivateNativeSDK.getPrivateConfArAssistApi().startArAssist(ArAssistState.AR_ASSIST_STATE_STOP, new SdkCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                HCLog.i(TAG, "close ar assist succeed");
                if (VirtualBackgroundUtils.isSupportVirtualBackground()) {
                    VirtualBackgroundUtils.setVirtualBackground();
                }
            }

            @Override
            public void onFailed(SDKERR sdkerr) {
                HCLog.e(TAG, "close ar assist failed:" + sdkerr);
            }
        });
    }

    /**
     * With AR support on this device: STOP makes the creator return to the normal UI and request a
     * fuzz-resolution watch, while non-creators do nothing. Any other state is ignored by the
     * creator and by an attendee already on the AR fragment; otherwise the attendee joins via
     * initArForAttendee. Without AR support only PREPARE matters: the watch is locked onto the AR
     * user and a high-resolution watch is requested.
     */
    public static void handleArAssistStateChanged(ArAssistState state, InMeetingView view, String arAssistServerAddress) {
        HCLog.i(TAG, "onConfArAssistStateChanged:" + state);
        if (ArUtil.isSupportArAssist()) {
            if (state == ArAssistState.AR_ASSIST_STATE_STOP) {
                if (ConfUIState.getInstance().isArAssistCreator()) {
                    backFromArAssist(view);
                    RemoteViewWatchStrategy.startWatchRequest(GeneralWatchResolutionLevel.WATCH_RESOLUTION_FUZZ);
                }
            } else {
                if (ConfUIState.getInstance().isArAssistCreator()) {
                    HCLog.i(TAG, "ensure self is ar starter");
                } else {
                    if (ArUtil.isInArFragment(view)) {
                        HCLog.i(TAG, "attendee has already joined the Ar assist");
                    } else {
                        initArForAttendee(view, arAssistServerAddress);
                    }
                }
            }
        } else {
            if (state == ArAssistState.AR_ASSIST_STATE_PREPARE) {
                ConfUIConfig.getInstance().setWatchLockUserId(getArWatchId());
                RemoteViewWatchStrategy.startWatchRequest(GeneralWatchResolutionLevel.WATCH_RESOLUTION_HIGH);
            }
        }
    }

    /**
     * The AR assist user's id takes priority. When the SDK has no AR user info, it falls back to
     * the general watch target.
     */
    public static int getArWatchId() {
        int watchUserId = getGeneralWatchUserId();
        if (PrivateNativeSDK.getPrivateConfArAssistApi().getArAssistUserInfo() != null) {
            watchUserId = PrivateNativeSDK.getPrivateConfArAssistApi().getArAssistUserInfo().getUserId();
        }
        return watchUserId;
    }

    /**
     * Priority order is the watch-lock id, then the broadcast watch id (in broadcast mode), then
     * the roll-call watch id (in roll-call mode). Zero means no target. For example, with a lock
     * id of 0, broadcast mode and a broadcast watch id of 12, the result is 12; with a lock id of
     * 5, the result is 5 in every mode.
     */
    public static int getGeneralWatchUserId() {
        boolean isBroadCast = NativeSDK.getConfStateApi().getConfModeType() == ConfModeType.MODE_TYPE_BROADCAST;
        boolean isRollCall = NativeSDK.getConfStateApi().getConfModeType() == ConfModeType.MODE_TYPE_ROLLCALL;
        int broadcastWatchId = 0;
        int rollCallWatchId = 0;
        if (isBroadCast) {
            BroadcastInfo broadcastInfo = NativeSDK.getConfStateApi().getConfBroadcastInfo();
            // Missing broadcast or roll-call info leaves that candidate at 0, so the selection
            // below falls through to the next option.
            if (broadcastInfo != null) {
                broadcastWatchId = broadcastInfo.getWatchUserId();
            } else {
                HCLog.e(TAG, "broadcastInfo null");
            }
        }
        if (isRollCall) {
            RollCallInfo rollCallInfo = NativeSDK.getConfStateApi().getConfRollCallInfo();
            if (rollCallInfo != null) {
                rollCallWatchId = rollCallInfo.getWatchUserId();
            } else {
                HCLog.e(TAG, "rollCallInfo null");
            }
        }
        int watchUserId = 0;
        int watchUserId2 = ConfUIConfig.getInstance().getWatchLockUserId();
        if (watchUserId2 != 0) {
            watchUserId = watchUserId2;
        } else if (isBroadCast && broadcastWatchId != 0) {
            watchUserId = broadcastWatchId;
        } else if (isRollCall && rollCallWatchId != 0) {
            watchUserId = rollCallWatchId;
        }
        return watchUserId;
    }

    /**
     * Joins AR assist as an attendee. The toolbar switches to AR mode in every case. Here
     * isBroadCast is true only when the AR starter's user id equals the own user id; in that case
     * self becomes the creator and nothing else happens. Null starter info counts as not being the
     * starter.
     */
    public static void initArForAttendee(InMeetingView view, String arAssistServerAddress) {
        MeetingAttendeeBaseInfo meetingAttendeeBaseInfo = PrivateNativeSDK.getPrivateConfArAssistApi().getArAssistUserInfo();
        boolean isBroadCast = false;
        int selfId = NativeSDK.getConfStateApi().getSelfConstantInfo().getUserId();
        view.setToolbarMenuVisibility(com.huawei.hwmmobileconfui.R.id.hwmconf_inmeeting_ar_camera_menu, View.VISIBLE);
        view.setToolbarMenuVisibility(com.huawei.hwmmobileconfui.R.id.hwmconf_inmeeting_video_btn, View.GONE);
        view.setToolbarMenuVisibility(com.huawei.hwmmobileconfui.R.id.hwmconf_inmeeting_participants_btn, View.GONE);
        if (meetingAttendeeBaseInfo == null) {
            ConfUIState.getInstance().setArAssistCreator(false);
            HCLog.e(TAG, "cannot get ar starter information");
        } else {
            HCLog.i(TAG, "ar assist id:" + meetingAttendeeBaseInfo.getUserId() + "; selfId:" + selfId);
            isBroadCast = meetingAttendeeBaseInfo.getUserId() == selfId;
        }
        ConfUIState.getInstance().setArAssistCreator(isBroadCast);
        // Non-starters are forced to landscape. They fetch the token, set the attendee-join flag,
        // initialise the AR SDK and switch to the AR page, mirroring the creator path but without
        // calling startArAssist.
        if (!isBroadCast) {
            view.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            LoginInfoCache.getInstance(Utils.getApp()).getToken().subscribe(new Consumer<String>() {
                @Override
                public void accept(String token) throws Exception {
                    HCLog.i(TAG, "start Ar assist server address:" + arAssistServerAddress);
                    // As on the creator path, an empty token is only logged, and initArSdk then
                    // skips initialisation.
                    if (TextUtils.isEmpty(token)) {
                        HCLog.e(TAG, "start Ar assist token is invalid");
                    }
                    ConfUIState.getInstance().setArAttendeeJoin(true);
                    initArSdk(token, arAssistServerAddress);
                    // 显示ar assist页面
                    view.switchViewPage(6);
                    view.setPageIndexVisibility(View.GONE);
                    // 底部人数不显示
                    view.updateTipsLayout(false);
                    view.setBottomTipsParams("", -1);
                    Foundation.getUTHandle().addUTActionCounter("ut_event_ar_assisting",
                            "join",
                            "success");
                }
            }, (e) -> {
                HCLog.e(TAG, " registerCorp error " + e.getMessage());
            });
        }
    }

    /**
     * Builds, but does not show, the rename dialog. Input is capped at 64 characters, cancel only
     * dismisses, and confirm delegates to okClick. The caller must show the returned builder.
     */
    public static EditDialogBuilder buildEditDialog(ButtonParams.OnDialogButtonClick okClick, Activity activity) {
        EditDialogBuilder editDialogBuilder = new EditDialogBuilder(activity);
        editDialogBuilder.setTitle(Utils.getResContext().getString(R.string.hwmconf_joinconf_your_new_nickname))
                .setTitlePosition(Gravity.CENTER)
                .setTitleColor(com.huawei.hwmmobileconfui.R.color.hwmconf_dialog_title_gray)
                .setTitleSize(com.huawei.hwmmobileconfui.R.dimen.hwmconf_sp_20)
                .setMaxLength(64)
                .setHint(Utils.getResContext().getString(R.string.hwmconf_change_nick_name_hint_new_name))
                .addAction(Utils.getResContext().getString(R.string.hwmconf_dialog_cancle_btn_str), com.huawei.hwmmobileconfui.R.style.hwmconf_ClBtnTransBgGrayTxt,
                        com.huawei.hwmmobileconfui.R.id.hwmconf_participant_item_rename_cancel, (dialog, button, position) -> dialog.dismiss())
                .addAction(Utils.getResContext().getString(R.string.hwmconf_dialog_confirm_btn_str), -1,
                        com.huawei.hwmmobileconfui.R.id.hwmconf_participant_item_rename_confirm, okClick);
        return editDialogBuilder;
    }

    /**
     * Opens VoteActivity with the vote page URL followed by four query parameters, for example
     * pageUrl?confuuId=<conf uuid>&nonce=<ticketConfUuID>&role=<confRole>&lang=<currentLang>. It
     * returns without starting anything when no vote info is cached.
     */
    public static void startVoteActivity(String ticketConfUuID, int confRole, String currentLang, Activity activity) {
        VoteInfo mVoteInfo = ConfUIState.getInstance().getVoteInfo();
        if (mVoteInfo == null) {
            HCLog.e(TAG, "voteInfo is null when start Vote Activity");
            return;
        }
        Intent intent = new Intent(activity, VoteActivity.class);
        intent.putExtra("requestUrl", new StringBuilder(mVoteInfo.getPageUrl())
                .append("?confuuId=").append(NativeSDK.getConfStateApi().getMeetingInfo().getConfUuid())
                .append("&nonce=").append(ticketConfUuID)
                .append("&role=").append(confRole)
                .append("&lang=").append(currentLang).toString());
        activity.startActivity(intent);
    }

    /**
     * Caches voteinfo before anything else, so it must be non-null. Audience and attendee roles
     * need voting enabled, an existing vote and a URL; host and cohost need only enabled and a
     * URL. Audience never gets the vote menu, hosts and attendees get it exactly when display is
     * allowed, and any other role returns false and leaves the menu flag unchanged.
     */
    public static boolean handleVoteDisplay(VoteInfo voteinfo) {
        ConfUIState.getInstance().setVoteInfo(voteinfo);
        boolean hasUrl = !TextUtils.isEmpty(voteinfo.getPageUrl());
        ConfRole currconfrole = NativeSDK.getConfStateApi().getSelfRole();
        HCLog.i(TAG, "voteEnable:" + voteinfo.getVoteEnable() + ";hasVote:" + voteinfo.getHasVote() + "; hasUrl:" + hasUrl + "; vote role:" + currconfrole);
        boolean shouldDisplay = false;
        switch (currconfrole) {
            case ROLE_AUDIENCE:
                shouldDisplay = voteinfo.getVoteEnable() && voteinfo.getHasVote() && hasUrl;
                ConfUIState.getInstance().setDisplayVoteMenu(false);
                break;
            case ROLE_HOST:
            case ROLE_COHOST:
                shouldDisplay = voteinfo.getVoteEnable() && hasUrl;
                ConfUIState.getInstance().setDisplayVoteMenu(shouldDisplay);
                break;
            case ROLE_ATTENDEE:
                shouldDisplay = voteinfo.getVoteEnable() && voteinfo.getHasVote() && hasUrl;
                ConfUIState.getInstance().setDisplayVoteMenu(shouldDisplay);
                break;
            default:
                break;
        }
        return shouldDisplay;
    }

    public static void handleAiCapability() {
        AICapability aiCapability = PrivateNativeSDK.getPrivateDeviceMgrApi().getAICapability();
        // A null capability is treated as no support, so the virtual background is not
        // initialised.
        boolean isSupportAIVirtualBackground = aiCapability != null ? aiCapability.getSupportBackgroundProcess() : false;
        if (isSupportAIVirtualBackground) {
            VirtualBackgroundUtils.initVirtualBackground();
        }
    }

    /**
     * Removes every floating window, then ensures the foreground-hide flag is true; the check only
     * skips a redundant write. A pending add-video prompt from the floating window is then handed
     * to CallObserverV2.
     */
    public static void doFloatWindowLogic() {
        FloatWindowsManager.getInstance().removeAllFloatWindow(Utils.getApp());
        if (!ConfUIConfig.getInstance().isForegroundHideFloatView()) {
            ConfUIConfig.getInstance().setForegroundHideFloatView(true);
        }
        if (FloatWindowsManager.getInstance().hadAddVideoPrompt()) {
            CallObserverV2.handleAddVideoRequest();
        }
    }

    public static void createLeavePopupWindow(List<PopWindowItem> itemList, String headStr, boolean isLargeTitle,
                                              PopupWindowItemCallBack listener, Activity activity) {
        // A full-screen popup with a header, dimmed and greyed outside, anchored to the bottom of
        // the activity's decor view.
        new PopupWindowBuilder(activity).setItemList(itemList).setPopupWindowItemCallBack(listener)
                .setmWidth(LayoutParams.MATCH_PARENT).setmHeight(LayoutParams.MATCH_PARENT)
                .setHasHeadLayout(true).setHeadStr(headStr).setHasRootLayout(true).setOutsideDark(true)
                .setOutsideGray(true).setLargeTitle(isLargeTitle)
                .showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Password entry dialog with masked input, screenshot blocking and a show/hide toggle. Unlike
     * buildEditDialog, it is shown before being returned.
     */
    public static EditDialogBuilder createPwdEditDialog(String title, String hint, ButtonParams.OnDialogButtonClick onButtonClick, Activity activity) {
        EditDialogBuilder editDialogBuilder = new EditDialogBuilder(activity);
        editDialogBuilder.setTitle(title).setHint(hint).setInputTypePassword().setAntiScreenshot(true)
                .addAction(Utils.getResContext().getString(R.string.hwmconf_dialog_cancle_btn_str),
                        (dialog, button, position) -> dialog.dismiss())
                .addAction(Utils.getResContext().getString(R.string.hwmconf_dialog_confirm_btn_str), onButtonClick)
                .supportShowAndHideToggle(true)
                .show();
        return editDialogBuilder;
    }
}
