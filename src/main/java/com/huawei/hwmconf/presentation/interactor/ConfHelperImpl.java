/*
 * Drives the in-meeting screen from the native conference SDK and from app events. It sets up the
 * InMeetingView for each way of entering a meeting: an incoming invitation, an anonymous join, a
 * start, a join, or a return to a running meeting. It reacts to SDK notifications, EventBus events
 * and ConfMsgHandler messages, and it carries out leave, end, accept, reject, mute, hand-raise,
 * host-request, cloud-live and webinar audience actions. addListener registers five SDK callbacks,
 * the EventBus subscriber and the ConfMsgHandler observer, and removeListener undoes each of those
 * registrations, so the two must be paired over the view's lifetime. State is read live through
 * NativeSDK getters and results are written to mInMeetingView, which destroy sets to null, so most
 * methods check it before use. Two timers share state: a one-second executor that refreshes the
 * meeting clock, and a two-second Timer that, through mIsSwitchStart and mIsStartTimer, decides
 * when the role-switch toast appears.
 */
package com.huawei.hwmconf.presentation.interactor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;

import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.util.ConfInfoUtil;
import com.huawei.hwmchat.util.CameraUtils;
import com.huawei.hwmcommonui.ui.popup.dialog.edit.EditDialog;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmcommonui.utils.ClipboardUtil;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.ConfUIState;
import com.huawei.hwmconf.presentation.constant.LanguageManager;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenuWithState;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.EndConfMenu;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.presentation.eventbus.AllowRenameState;
import com.huawei.hwmconf.presentation.eventbus.DataShareState;
import com.huawei.hwmconf.presentation.eventbus.ExperienceConfVideoPlayEvent;
import com.huawei.hwmconf.presentation.eventbus.GoRouteOtherActivityNotify;
import com.huawei.hwmconf.presentation.eventbus.JoinConfFailedState;
import com.huawei.hwmconf.presentation.eventbus.LeaveOrEndConfActivelyState;
import com.huawei.hwmconf.presentation.model.LanguageModel;
import com.huawei.hwmconf.presentation.model.WatchInfoModel;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.ArUtil;
import com.huawei.hwmconf.presentation.util.CloudLiveUtil;
import com.huawei.hwmconf.presentation.util.ForegroundServiceUtil;
import com.huawei.hwmconf.presentation.util.MediaUtil;
import com.huawei.hwmconf.presentation.util.PermissionUtil;
import com.huawei.hwmconf.presentation.util.PreMeetingCheck;
import com.huawei.hwmconf.presentation.util.VirtualBackgroundUtils;
import com.huawei.hwmconf.presentation.view.InMeetingView;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmconf.presentation.view.activity.ParticipantActivity;
import com.huawei.hwmconf.presentation.view.component.breakout.BreakOutConfHelper;
import com.huawei.hwmconf.presentation.view.floatwindow.FloatWindowsManager;
import com.huawei.hwmconf.presentation.view.fragment.AudienceSpeakerFragment;
import com.huawei.hwmconf.presentation.view.fragment.BaseFragment;
import com.huawei.hwmconf.presentation.view.fragment.DataFragment;
import com.huawei.hwmconf.presentation.view.fragment.LargeVideoFragment;
import com.huawei.hwmconf.presentation.view.fragment.WaitingRoomFragment;
import com.huawei.hwmconf.sdk.common.IViewDataObserver;
import com.huawei.hwmconf.sdk.constant.FunctionInterruptUTConstant;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfType;
import com.huawei.hwmconf.sdk.model.device.RenderManager;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.ConfRoleUtil;
import com.huawei.hwmconf.sdk.util.ConfShareUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.eventbus.ApplicationState;
import com.huawei.hwmfoundation.utils.AntiHijackingUtil;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.ConfCtrlNotifyCallback;
import com.huawei.hwmsdk.callback.simple.ConfDeviceNotifyCallback;
import com.huawei.hwmsdk.callback.simple.ConfMgrNotifyCallback;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.AudioRouteType;
import com.huawei.hwmsdk.enums.BgTypeErr;
import com.huawei.hwmsdk.enums.CloudLiveStatus;
import com.huawei.hwmsdk.enums.CloudLiveType;
import com.huawei.hwmsdk.enums.ConfMediaType;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.ConfServerType;
import com.huawei.hwmsdk.enums.ConfSupportLanguageType;
import com.huawei.hwmsdk.enums.GeneralWatchResolutionLevel;
import com.huawei.hwmsdk.enums.JoinStatusType;
import com.huawei.hwmsdk.enums.LeaveConfMode;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.enums.SwitchRoleStatusType;
import com.huawei.hwmsdk.model.param.AcceptConfParam;
import com.huawei.hwmsdk.model.result.AttendeeInfo;
import com.huawei.hwmsdk.model.result.ConfBaseInfo;
import com.huawei.hwmsdk.model.result.ConfConnectedInfo;
import com.huawei.hwmsdk.model.result.ConfEndInfo;
import com.huawei.hwmsdk.model.result.ConfHandupInfo;
import com.huawei.hwmsdk.model.result.ConfIncomingInfo;
import com.huawei.hwmsdk.model.result.ConfSpeaker;
import com.huawei.hwmsdk.model.result.InterpreterInfo;
import com.huawei.hwmsdk.model.result.MeetingInfo;
import com.huawei.hwmsdk.model.result.SwitchRoleInfo;
import com.huawei.hwmsdk.model.result.WaitingRoomInfo;
import com.mapp.hccommonui.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ConfHelper for the meeting screen and IViewDataObserver, so that ConfMsgHandler can
 * deliver watch messages to viewDataChanged once registerListenerService has run.
 */
public class ConfHelperImpl implements ConfHelper, IViewDataObserver {
    public static final String TAG = ConfHelperImpl.class.getSimpleName();

    /**
     * Target of every UI update here. It is set in the constructor and cleared in destroy, so
     * callbacks that arrive after destroy find null and skip their UI work.
     */
    public InMeetingView mInMeetingView;

    /**
     * State callback built on the same view. addListener and removeListener register it with the
     * SDK, and the init methods here call its initChatBtn, initShareBtn, initCameraBtn and similar
     * helpers to set button state.
     */
    public ConfHelperStateNotifyCallback mConfStateNotifyCallback;

    /**
     * Single-thread scheduler for the meeting clock. startConfTimer creates it lazily, and
     * stopConfTimer shuts it down and sets it to null, so a later start builds a fresh one.
     */
    public ScheduledExecutorService service;

    /**
     * Set by handleEnterBackground when the app goes to the background with no active share and
     * with float-window permission. handleEnterForeground consumes it, clearing it as it restores
     * the video view.
     */
    public boolean isNeedRestoreView = false;

    /**
     * Set by exit just before the screen finishes. destroy reads it to decide whether to show the
     * float window, and clears it once the window is shown or once polling gives up.
     */
    public boolean isNeedCreateFloat = false;

    /**
     * Tick counter for the polling loop in destroy. It is reset to 0 before polling and compared
     * with 10 to stop waiting.
     */
    public int countDestory = 0;

    /**
     * Media type recorded by the init methods. handleConfConnected compares it with the SDK's
     * current media type to detect an audio/video change and rebuild the toolbar menu.
     */
    public boolean mIsVideoConf = true;

    /**
     * Handle read from the incoming-call intent (extra confHandle, default 0) and passed to
     * acceptConf and rejectConf on the SDK.
     */
    public int mConfHandle;

    /**
     * True while the last role-switch status was SWITCH_ROLE_START. The delayed TimerTask checks
     * it and shows the pending toast only once the switch has ended.
     */
    public boolean mIsSwitchStart = false;

    /**
     * True from startTimer until cancelTimer. While it is set, handleSwitchRoleNotify does not
     * show the toast itself and leaves that to the timer task.
     */
    public boolean mIsStartTimer = false;

    /**
     * Timer behind the 2-second role-switch delay. cancelTimer sets it to null after cancelling it
     * because a cancelled java.util.Timer cannot schedule again, so startTimer creates a new one.
     */
    public Timer mTimer;

    /**
     * Toast text chosen by handleSwitchRoleNotify from the cached switch statuses. An empty string
     * means nothing is shown.
     */
    public String mSwitchToast = "";

    /**
     * Per-invitation auto-answer flag from the intent extra is_auto_answer. When it is true,
     * handleAutoAccept accepts at once without reading the stored preference.
     */
    public boolean mAutoAccept = false;

    /**
     * Live room address last read by onClickCloudLive. An empty value forces isInCloudLive to
     * false before the dialog opens.
     */
    public String liveAddress = "";

    /**
     * Whether cloud live was running when the live dialog opened. handleStartLive uses it to pick
     * stop or start, together with the matching toast and UT event name.
     */
    public boolean isInCloudLive = false;

    /**
     * Strategy that leaveOrEndConf runs. The constructor installs a default that posts message
     * 900002 to ConfMsgHandler and then opens the leave popup through showWhenLeaveConf.
     */
    public ConfHelperStrategy confHelperStrategy;

    /**
     * Conference-control listener. When a specified attendee leaves it requests a new multi-stream
     * scan, and it forwards role-switch status to handleSwitchRoleNotify.
     */
    public ConfCtrlNotifyCallback mConfCtrlNotifyCallback = new ConfCtrlNotifyCallback() {
        @Override
        public void onSpecifiedAttendeeLeaveNotify(int userId) {
            HCLog.i(TAG, "Specified Attendee Leave");
            // In float-window video mode the float window deals with the departure itself, so no
            // scan request is sent from here.
            if (FloatWindowsManager.getInstance().isVideoFloatMode()) {
                HCLog.i(TAG, "now isVideoFloatMode, do not send ScanRequest, let float window deal with it");
                return;
            }
            // Only the stream pages need a new scan: large video, data share and audience speaker.
            // Any other current page, or no view at all, leaves isStreamView false and nothing is
            // requested.
            boolean isStreamView = false;
            BaseFragment currentFragment = mInMeetingView != null ? mInMeetingView.getCurrentFragment() : null;
            if (currentFragment instanceof LargeVideoFragment || currentFragment instanceof DataFragment
                || currentFragment instanceof AudienceSpeakerFragment) {
                isStreamView = true;
            }

            HCLog.i(TAG, "isStreamView" + isStreamView + "; currentFragment:" + currentFragment);
            if (mInMeetingView != null && isStreamView) {
                HCLog.i(TAG, "startMultiStreamScanRequest in confHelperImpl");
                // Clears the watch-lock user id before scanning; handleCancelWatch also treats 0
                // as no lock. The scan then targets the current pager page.
                ConfUIConfig.getInstance().setWatchLockUserId(0);
                mInMeetingView.startMultiStreamScanRequest(mInMeetingView.getViewPageCurrentItem());
            }
        }

        @Override
        public void onSwitchRoleNotify(SwitchRoleInfo switchRoleInfo) {
            // A null info is ignored. Otherwise only its status reaches handleSwitchRoleNotify,
            // which chooses the toast from the statuses cached in ConfUIConfig.
            if (switchRoleInfo != null) {
                handleSwitchRoleNotify(switchRoleInfo.getStatus());
            }
        }
    };

    /**
     * Conference-manager listener covering anonymous-join logout, meeting connected, the start of
     * a rejoin, and waiting room updates.
     */
    public ConfMgrNotifyCallback mConfMgrNotifyCallback = new ConfMgrNotifyCallback() {
        @Override
        public void onAnonyJoinConfLogoutNotify(SDKERR sdkerr, String msg) {
            handleAnonymousJoinConfLogoutNotify();
        }

        @Override
        public void onConfConnectedNotify(ConfConnectedInfo confConnectedInfo) {
            // The call-transfer flag from the connected info decides, inside handleConfConnected,
            // whether the toolbar menu is rebuilt.
            handleConfConnected(confConnectedInfo.getIsCallTransConf());
        }

        @Override
        public void onStartReJoinConfNotify(LeaveConfMode mode) {
            HCLog.i(TAG, "onStartReJoinConfNotify LeaveConfMode : " + mode);
            // A null mode is only logged. Otherwise its integer value goes to handleRecallNotify,
            // where a value of 0 also shows the start-recall bottom tip.
            if (mode != null) {
                handleRecallNotify(mode.getValue());
            }
        }

        @Override
        public void onWaitingRoomInfoNotify(WaitingRoomInfo waitingRoomInfo) {
            // Refreshes the view from the SDK's current meeting info, not from the waitingRoomInfo
            // argument.
            if (mInMeetingView != null) {
                mInMeetingView.updateMeetingInfo(NativeSDK.getConfStateApi().getMeetingInfo());
            }
        }
    };

    /**
     * Device listener that mirrors the microphone state onto the mic button and shows virtual
     * background errors as toasts.
     */
    public ConfDeviceNotifyCallback mConfDeviceNotifyCallback = new ConfDeviceNotifyCallback() {
        @Override
        public void onMicStateChanged(boolean isMicOpen) {
            HCLog.i(TAG, " onMicStateChanged isOn: " + isMicOpen);
            if (mInMeetingView != null) {
                // updateMicBtn takes a muted flag, hence the negation. Every place here that sets
                // the mic button from an open state inverts it the same way.
                mInMeetingView.updateMicBtn(!isMicOpen);
            }
        }

        @Override
        public void onVirtualBackgroundErrorNotify(BgTypeErr bgTypeErr) {
            HCLog.i(TAG, "onVirtualBackgroundErrorNotify is " + bgTypeErr.toString());
            // VirtualBackgroundUtils turns the error type into toast text, which is shown centred
            // for 2000 ms.
            String toast = VirtualBackgroundUtils.handleVirtualBackgroundErrorNotify(bgTypeErr);
            if (mInMeetingView != null) {
                mInMeetingView.showToast(toast, 2000, Gravity.CENTER);
            }
        }
    };

    /**
     * Builds the state callback on the same view and installs the default leave strategy. No SDK,
     * EventBus or ConfMsgHandler registration happens until addListener is called.
     */
    public ConfHelperImpl(InMeetingView inMeetingView) {
        mInMeetingView = inMeetingView;
        mConfStateNotifyCallback = new ConfHelperStateNotifyCallback(mInMeetingView);
        confHelperStrategy = (view, helper) -> {
            ConfMsgHandler.getInstance().noticeDataChange(900002, null);
            showWhenLeaveConf();
        };
    }

    @Override
    public void showFloatWindow() {

    }

    /**
     * Back is ignored until the meeting is connected or the user is in a waiting room, and also
     * while AR assistance runs. Otherwise it takes the same path as exit, including the
     * float-window permission check.
     */
    @Override
    public void onBackPressed() {
        HCLog.i(TAG, " onBackPressed ");
        if (!NativeSDK.getConfStateApi().getConfIsConnected() && !isInWaitingRoom()) {
            HCLog.e(TAG, " onBackPressed conf is not connected ");
            return;
        }

        if (ArUtil.isArAssisting()) {
            HCLog.e(TAG, " onBackPressed conf is in ar assisting ");
            return;
        }

        exit();
    }

    @Override
    public void leaveOrEndConf() {
        // Outside a meeting and outside the webinar waiting room the leave menu is not shown at
        // all. Otherwise the private overload hands the view to confHelperStrategy.
        if (!NativeSDK.getConfMgrApi().isInConf() && !isInWebinarWaitingRoom()) {
            HCLog.i(TAG, "failed to leave, not in conf.");
            return;
        }

        leaveOrEndConf(LeaveConfMode.MODE_NORMAL);
    }

    /**
     * Sets up the incoming-invitation page. The checks run in order: view present, meeting exists
     * in the SDK, an invitation or call is pending, intent present. Each failure after the first
     * records a func_interrupt_join_conf UT event; a missing meeting also closes the screen and
     * stops the media player. Once the checks pass, the page is filled from intent extras and a
     * network check decides between rejecting and auto-accepting.
     */
    @Override
    public void incomingConfInitData(Intent intent) {
        // startEvent runs before every check, so it is recorded even when setup returns early.
        PrivateNativeSDK.getPrivateUtilsApi().startEvent("ut_index_common_join_conf");
        ForegroundServiceUtil.stopForegroundService(Utils.getApp(), true);

        if (mInMeetingView == null) {
            return;
        }

        if (!NativeSDK.getConfMgrApi().isInConf()) {
            mInMeetingView.justFinish();
            MediaUtil.getInstance().stopPlayer();
            Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf",
                    FunctionInterruptUTConstant.FunctionInterruptErrorCode.INVITATION_NOT_IN_CONF.getErrorCode(),
                    FunctionInterruptUTConstant.FunctionInterruptErrorCode.INVITATION_NOT_IN_CONF.getErrorDesc());
            return;
        }

        if (!ConfUIConfig.getInstance().isConfIncoming() && !ConfUIConfig.getInstance().isCallIncoming()) {
            HCLog.e(TAG, "incomingConfInitData no incoming msg now");
            Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf",
                    FunctionInterruptUTConstant.FunctionInterruptErrorCode.INVITATION_NO_MSG.getErrorCode(),
                    FunctionInterruptUTConstant.FunctionInterruptErrorCode.INVITATION_NO_MSG.getErrorDesc());
            return;
        }

        if (intent == null) {
            Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf",
                    FunctionInterruptUTConstant.FunctionInterruptErrorCode.INVITATION_NO_INTENT.getErrorCode(),
                    FunctionInterruptUTConstant.FunctionInterruptErrorCode.INVITATION_NO_INTENT.getErrorDesc());
            return;
        }

        // Missing extras default to a video invitation, confHandle 0 and an empty title, so
        // setIncomingPage never receives a null title.
        boolean isVideo = intent.getBooleanExtra("isVideo", true);
        mIsVideoConf = isVideo;
        String title = intent.getStringExtra("subject");
        mConfHandle = intent.getIntExtra("confHandle", 0);
        if (title == null) {
            title = "";
        }

        mAutoAccept = intent.getBooleanExtra("is_auto_answer", false);
        mInMeetingView.setIncomingPageVisibility(View.VISIBLE);
        mInMeetingView.setToolbarVisibility(View.GONE);
        String desc = Utils.getResContext().getString(isVideo
                ? com.huawei.cloudlink.permission.R.string.hwmconf_incoming_video_conf_desc
                : com.huawei.cloudlink.permission.R.string.hwmconf_incoming_audio_conf_desc);

        // The call-accept button passed as the last argument stays shown unless the pending
        // invitation's server type is MCU. With no invitation info it stays shown.
        boolean needShowCallIncomingButton = true;
        ConfIncomingInfo confIncomingInfo = ConfUIConfig.getInstance().getConfIncomingInfo();
        if (confIncomingInfo != null) {
            ConfServerType type = confIncomingInfo.getConfServerType();
            needShowCallIncomingButton = type != ConfServerType.MCU;
        }

        mInMeetingView.setIncomingPage(title, desc, isVideo, false, needShowCallIncomingButton);

        // The network check completes asynchronously and its result is handled on the main thread.
        // With no network the invitation is rejected and a join UT record with code 4 is logged.
        // With network, auto-accept is attempted unless AntiHijackingUtil.isReflectScreen returns
        // true.
        PreMeetingCheck.getInstance().checkNetworkTypeV1(mInMeetingView.getActivity())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    HCLog.i(TAG, "has Network when conf incoming:" + aBoolean);
                    if (!aBoolean) {
                        rejectConf();
                        Foundation.getUTHandle().addUTCommonJoinConf("", 4, "", "检查网络连接失败");
                    } else {
                        if (AntiHijackingUtil.isReflectScreen(Utils.getApp())) {
                            return;
                        }
                        HCLog.i(TAG, "handle auto accept:" + isVideo);
                        handleAutoAccept(isVideo);
                    }
                }, throwable -> HCLog.e(TAG, throwable.toString()));
    }

    @Override
    public void anonymousJoinConfInitData(Intent intent) {
        // A null intent leaves the screen untouched, and the view setup below runs only when a
        // view is present.
        if (intent == null) {
            return;
        }

        // Mic and camera default to open when the extras are missing.
        boolean isMicOpen = intent.getBooleanExtra("isOpenMic", true);
        boolean isVideoOpen = intent.getBooleanExtra("isOpenCamera", true);
        if (mInMeetingView != null) {
            mInMeetingView.updateConfInfo(NativeSDK.getConfStateApi().getMeetingInfo());
            mInMeetingView.updateMicBtn(!isMicOpen);     // mic按钮是否开启
            mInMeetingView.updateCameraBtn(isVideoOpen); // camera按钮是否开启
            mInMeetingView.setToolbarVisibility(View.VISIBLE);
            ConfRoleStrategyFactory.getStrategy().switchVideoView(mInMeetingView);
            // The toolbar is shown but disabled. initWaitingRoomView runs after this step, so in a
            // webinar waiting room the toolbar is enabled again; otherwise a later path such as
            // handleConfConnected enables it.
            mInMeetingView.setConfToolbarEnable(false);
            // The exit button is hidden here only when ConfUI turns it off; otherwise its
            // visibility is left as it was.
            if (!ConfUI.isShowExitBtn()) {
                mInMeetingView.setExitBtnVisibility(View.GONE);
            }

            // 初始化按钮状态
            mConfStateNotifyCallback.initChatBtn();
            mConfStateNotifyCallback.initAudienceJoinBtn();
            initWaitingRoomView();
            mConfStateNotifyCallback.initChatMessageLayout();
        }
    }

    /**
     * Entry for a meeting started by this user. With no meeting in the SDK it routes away with
     * result -1 and no message. The intent extras default to a video meeting with camera and mic
     * open.
     */
    @Override
    public void startConfInitData(Intent intent) {
        if (mInMeetingView == null) {
            return;
        }

        if (!NativeSDK.getConfMgrApi().isInConf()) {
            goRouteOtherActivity(-1, null);
            HCLog.i(TAG, "leave InMeetingActivity for no conf exist");
            return;
        }

        String title = "";
        boolean isVideoConf = true;
        boolean isOpenCamera = true;
        boolean isOpenMic = true;
        if (intent != null) {
            isVideoConf = intent.getBooleanExtra("isVideo", true);
            isOpenCamera = intent.getBooleanExtra("isOpenCamera", true);
            isOpenMic = intent.getBooleanExtra("isOpenMic", true);
            title = intent.getStringExtra("subject");
        }

        // mIsVideoConf is stored before any UI change, so handleConfConnected can later detect a
        // media type change against it.
        mIsVideoConf = isVideoConf;
        mInMeetingView.setConfToolbarEnable(false);
        mInMeetingView.updateMicBtn(!isOpenMic);     // mic按钮是否开启
        mInMeetingView.updateConfInfo(NativeSDK.getConfStateApi().getMeetingInfo());
        if (isVideoConf) {
            ConfRoleStrategyFactory.getStrategy().switchVideoView(mInMeetingView);
            mInMeetingView.updateCameraBtn(isOpenCamera); // camera按钮是否开启
        } else {
            // Unlike joinConfInitData, a non-null empty subject is still applied here.
            if (title != null) {
                mInMeetingView.setAudioConfTitle(title);
            }
            // Audio meetings turn off the orientation listener and show the audio page. The
            // speaker buttons get the (VISIBLE, GONE) pair, the same one initSpeakerBtn applies to
            // audio meetings.
            mInMeetingView.enableOrientationListener(false);
            mInMeetingView.setAudioConfPageVisibility(View.VISIBLE);
            mInMeetingView.setSpeakerBtnVisibility(View.VISIBLE, View.GONE);
        }

        mInMeetingView.setToolbarVisibility(View.VISIBLE);
        mConfStateNotifyCallback.initChatMessageLayout();
    }

    /**
     * Entry for joining a meeting. Unlike startConfInitData it does not check that a meeting
     * exists. It initialises the chat button, audience join button, waiting room view and chat
     * message layout before choosing the video or audio view.
     */
    @Override
    public void joinConfInitData(Intent intent) {
        if (mInMeetingView == null) {
            HCLog.e(TAG, " joinConfInitData mInMeetingView is null ");
            return;
        }

        HCLog.i(TAG, "joinConfInitData");

        String title = "";
        boolean isVideoConf = true;
        boolean isOpenCamera = true;
        boolean isOpenMic = true;
        if (intent != null) {
            title = intent.getStringExtra("subject");
            isVideoConf = intent.getBooleanExtra("isVideo", true);
            isOpenCamera = intent.getBooleanExtra("isOpenCamera", true);
            isOpenMic = intent.getBooleanExtra("isOpenMic", true);
        }

        mIsVideoConf = isVideoConf;
        mInMeetingView.updateMicBtn(!isOpenMic);     // mic按钮是否开启
        mInMeetingView.updateConfInfo(NativeSDK.getConfStateApi().getMeetingInfo());
        mInMeetingView.setConfToolbarEnable(false);
        // 初始化按钮状态
        mConfStateNotifyCallback.initChatBtn();
        mConfStateNotifyCallback.initAudienceJoinBtn();
        initWaitingRoomView();
        mConfStateNotifyCallback.initChatMessageLayout();
        if (isVideoConf) {
            ConfRoleStrategyFactory.getStrategy().switchVideoView(mInMeetingView);
            mInMeetingView.updateCameraBtn(isOpenCamera); // camera按钮是否开启
        } else {
            // An empty or null subject leaves the audio title unchanged.
            if (!TextUtils.isEmpty(title)) {
                mInMeetingView.setAudioConfTitle(title);
            }
            mInMeetingView.enableOrientationListener(false);
            // switchAudioView shows the waiting room layout instead of the audio page when the SDK
            // join status is waiting room.
            switchAudioView();
        }

        mInMeetingView.setToolbarVisibility(View.VISIBLE);
    }

    /**
     * Entry when coming back to a meeting that is already running. The screen is rebuilt from live
     * SDK state; the only things read from the intent are isWatch, inside handleVideoConf, and the
     * action. Media type, mic, audio route, hand state and tip layouts all come from NativeSDK
     * getters.
     */
    @Override
    public void returnConfInitData(Intent intent) {
        HCLog.i(TAG, " returnConfInitData ");
        if (mInMeetingView == null) {
            return;
        }

        MeetingInfo confInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        mInMeetingView.updateConfInfo(confInfo);
        // Missing meeting info counts as video. Example: confInfo null gives mIsVideoConf true, so
        // handleVideoConf runs.
        mIsVideoConf = confInfo == null || confInfo.getMediaType() == ConfMediaType.CONF_MEDIA_VIDEO;
        if (mIsVideoConf) {
            handleVideoConf(intent, confInfo);
        } else {
            handleOtherConf(confInfo);
        }

        initBottomTips();
        mInMeetingView.setToolbarVisibility(View.VISIBLE);
        // The mic and speaker buttons are taken from the device manager's current state, not from
        // intent defaults.
        mInMeetingView.updateMicBtn(!NativeSDK.getDeviceMgrApi().getMicState());
        AudioRouteType routeType = NativeSDK.getDeviceMgrApi().getAudioRoute();
        mInMeetingView.updateSpeakerBtn(routeType);
        initExitBtn();
        initSpeakerBtn();
        mConfStateNotifyCallback.initCameraBtn();
        mConfStateNotifyCallback.initShareBtn();
        mConfStateNotifyCallback.initChatBtn();
        mConfStateNotifyCallback.initAudienceJoinBtn();
        initWaitingRoomView();
        initTipsLayout();
        mConfStateNotifyCallback.initChatMessageLayout();
        mInMeetingView.updateHandsBtn(NativeSDK.getConfStateApi().getSelfHandup());

        // 通过Action判断是会中键入会议/Vrm入会还是点击首页会议
        if (ConfRouter.ACTION_JOIN_BY_VMR.equals(intent.getAction()) ||
                ConfRouter.ACTION_JOIN_BY_ID.equals(intent.getAction()) ||
                ConfRouter.ACTION_JOIN_CONF_ONE_KEY.equals(intent.getAction()) ||
                ConfRouter.ACTION_ANONYMOUS_JOIN_CONF.equals(intent.getAction())) {
            // showAllowAudienceJoinTip narrows this further and only toasts for a webinar attendee
            // who is outside the waiting rooms.
            showAllowAudienceJoinTip();
        }

        // 未在切换角色且定时器未运行时，处理缓存的角色切换状态
        if (!mIsSwitchStart && !mIsStartTimer) {
            // The audience status takes precedence over the attendee status.
            // handleSwitchRoleNotify clears both afterwards, so a cached status is replayed at
            // most once.
            if (ConfUIConfig.getInstance().getSwitchAudienceStatus() != SwitchRoleStatusType.SWITCH_ROLE_BUTT) {
                handleSwitchRoleNotify(ConfUIConfig.getInstance().getSwitchAudienceStatus());
            } else if (ConfUIConfig.getInstance().getSwitchAttendeeStatus() != SwitchRoleStatusType.SWITCH_ROLE_BUTT) {
                handleSwitchRoleNotify(ConfUIConfig.getInstance().getSwitchAttendeeStatus());
            }
        }
        // The howling dialog appears only if the howling mute state is on and the dialog has not
        // been shown yet, so returning to the meeting does not repeat it.
        if (ConfUIState.getInstance().isOnHowlingMuteState() && !ConfUIState.getInstance().isHasShownHowlingTipDialog()) {
            DeviceHelperImpl.showHowlingMuteDialog(mInMeetingView);
        }
    }

    /**
     * Acts only in the webinar waiting room, meaning an audience member whose viewing is
     * disallowed or whose meeting is paused. There it enables rotation and the toolbar and resyncs
     * the hand and mic buttons from the SDK.
     */
    private void initWaitingRoomView() {
        if (isInWebinarWaitingRoom()) {
            if (mInMeetingView != null) {
                mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                // 可以监听屏幕旋转
                mInMeetingView.enableOrientationListener(true);
                mInMeetingView.setConfToolbarEnable(true);
                // 同步hands状态，防止状态不同步
                mInMeetingView.updateHandsBtn(NativeSDK.getConfStateApi().getSelfHandup());
                // 同步mute状态
                mInMeetingView.updateMicBtn(!NativeSDK.getDeviceMgrApi().getMicState());
            }
        }
    }

    @Override
    public void handleConfEnded(SDKERR result, ConfEndInfo endInfo) {
        HCLog.i(TAG, " handleConfEnded result: " + result);
        ForegroundServiceUtil.stopForegroundService(Utils.getApp(), false);
        if (mInMeetingView != null) {
            if (endInfo != null && endInfo.getIsClosedByOtherHost()) {
                String message = Utils.getResContext()
                        .getString(com.huawei.cloudlink.permission.R.string.hwmconf_host_ended_meeting);
                String showContent = String.format(message, endInfo.getOtherHost());
                String confirmStr = Utils.getResContext()
                        .getString(com.huawei.cloudlink.permission.R.string.hwmconf_conflict_i_know);
                mInMeetingView.showAlertDialog(showContent, confirmStr, false, Gravity.CENTER,
                        (dialog, button, which) -> {
                            // The route-away result is the SDK error value, and the message is the
                            // meeting-ended text.
                            goRouteOtherActivity(result.getValue(), Utils.getResContext()
                                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_is_ended));
                        });
            }

            if (result == SDKERR.SDK_NO_STREAM_END_CONF_NET_BREAK
                    || result == SDKERR.SDK_CONFCTRL_TIMEOUT) {
                mInMeetingView.showNoStreamDialog(result);
            }
        }
    }

    @Override
    public void exit() {
        if (mInMeetingView == null) {
            HCLog.i(TAG, " exit mInMeetingView is null ");
            return;
        }

        // The same gate as onBackPressed: the meeting must be connected or the user must be in a
        // waiting room.
        if (!NativeSDK.getConfStateApi().getConfIsConnected() && !isInWaitingRoom()) {
            HCLog.i(TAG, " conf is not connected ");
            return;
        }

        if (!FloatWindowsManager.getInstance().checkPermission(Utils.getApp())) {
            String message = Utils.getResContext()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_apply_folat_win_permission_tip);
            String confirmStr = Utils.getResContext()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_dialog_confirm_btn_str);

            mInMeetingView.showBaseDialog(message, confirmStr, (dialog, button, which) -> {
                FloatWindowsManager.getInstance().applyPermission(mInMeetingView.getActivity(), 117);
                dialog.dismiss();
            });

            return;
        }

        isNeedCreateFloat = true;
        mInMeetingView.finishOrGoHome();
    }

    @Override
    public void destroy() {
        cancelTimer();
        stopConfTimer();
        ConfUIConfig.getInstance().setNeedShowWaitingDialog(false);
        if (isNeedCreateFloat) {
            // While the participant screen is open, the code polls up to 10 times every 100 ms on
            // the main thread, with the first tick at 100 ms. The window appears on the first tick
            // where neither screen is current. Example: the participant screen closes at about 350
            // ms, so the fourth tick (400 ms) shows it. If the screen never closes, tick 10 clears
            // the flag without showing the window.
            if (ParticipantActivity.isInParticipantActivity) {
                countDestory = 0;
                // 与会者界面仍在时，最多轮询10次，待其退出后再显示悬浮窗
                Observable.intervalRange(0L, 10L, 100L, 100L, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(count -> {
                            Activity curActivity = HCActivityManager.getInstance().getCurActivity();
                            countDestory++;
                            // Checking isNeedCreateFloat here stops the window from being shown a
                            // second time on later ticks once a tick has shown it.
                            if (!(curActivity instanceof InMeetingView) && !(curActivity instanceof ParticipantActivity)
                                    && !ParticipantActivity.isInParticipantActivity && isNeedCreateFloat) {
                                FloatWindowsManager.getInstance().showFloatWindow();
                                isNeedCreateFloat = false;
                            }
                            if (isNeedCreateFloat && countDestory == 10) {
                                isNeedCreateFloat = false;
                            }
                        }, throwable -> HCLog.e(TAG, throwable.toString()));
            } else {
                // Without the participant screen, the window is shown at once unless the resumed
                // activity is an in-meeting screen; the flag is cleared in both cases.
                HCActivityManager.getInstance().setMarkedWaitingForFinished(false);
                Activity resumeActivity = HCActivityManager.getInstance().getResumeActivity();
                if (resumeActivity instanceof InMeetingView) {
                    HCLog.i(TAG, "destroy, do not show float window when curActivity (" + resumeActivity
                            + ") is InMeetingView");
                } else {
                    FloatWindowsManager.getInstance().showFloatWindow();
                }
                isNeedCreateFloat = false;
            }
        }
        // Dropping the reference lets SDK callbacks that fire after destroy skip their UI work
        // through the null checks.
        mInMeetingView = null;
    }

    @Override
    public void leaveConf() {
        HCLog.i(TAG, " leaveConf ");
        NativeSDK.getConfCtrlApi().leaveConf(new SdkCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                HCLog.i(TAG, " leaveConf onSuccess joinConfType: " + ConfRouter.getJoinConfType());
                ForegroundServiceUtil.stopForegroundService(Utils.getApp(), false);
                goRouteOtherActivity(0, Utils.getResContext()
                        .getString(com.huawei.cloudlink.permission.R.string.hwmconf_exit));
                // 退出会议后，适当时机清除会控相关资源
                ConfUIConfig.getInstance().clearConfUIResource();
                if (HWMBizSdk.getBizSdkConfig() != null && HWMBizSdk.getBizSdkConfig().getClmNotifyHandler() != null) {
                    HWMBizSdk.getBizSdkConfig().getClmNotifyHandler().onLeaveConf(0);
                }
            }

            @Override
            public void onFailed(SDKERR reason) {
                HCLog.i(TAG, " leaveConf on failed retCode: " + reason);
                ForegroundServiceUtil.stopForegroundService(Utils.getApp(), false);
                goRouteOtherActivity(0, null);
                // 退出会议后，适当时机清除会控相关资源
                ConfUIConfig.getInstance().clearConfUIResource();
                if (HWMBizSdk.getBizSdkConfig() != null && HWMBizSdk.getBizSdkConfig().getClmNotifyHandler() != null) {
                    HWMBizSdk.getBizSdkConfig().getClmNotifyHandler().onLeaveConf(0);
                }
            }
        });
        // Posted as soon as the request is sent, before the SDK reports success or failure.
        EventBus.getDefault().post(new LeaveOrEndConfActivelyState());
    }

    @Override
    public void acceptConf(boolean isVideo) {
        ConfUI.getCallOrConfAcceptDifferenceHandle().dealInComingConf(isAllow -> {
            if (isAllow) {
                doAcceptConf(isVideo);
            } else {
                rejectConf();
            }
        });
    }

    @Override
    public void rejectConf() {
        NativeSDK.getConfMgrApi().rejectConf(mConfHandle, new SdkCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                HCLog.i(TAG, " rejectConf onSuccess ");
            }

            @Override
            public void onFailed(SDKERR reason) {
                HCLog.i(TAG, " rejectConf onFailed retCode: " + reason);
            }
        });
        if (mInMeetingView != null) {
            mInMeetingView.justFinish();
        }
        MediaUtil.getInstance().stopPlayer();
    }

    @Override
    public void handleRaiseHandsUp(int hostUserId, boolean isHandUp) {
        boolean isConfPause = NativeSDK.getConfStateApi().getConfIsPaused();
        if (ConfUIConfig.getInstance().isAudience() && isConfPause) {
            ToastBuilder.getInstance().setmContextReference(Utils.getApp())
                    .setmText(Utils.getResContext()
                            .getString(com.huawei.cloudlink.permission.R.string.hwmconf_webinar_pause_and_unable_hand))
                    .setmDuration(5000).showToast();
            return;
        }

        NativeSDK.getConfCtrlApi().attendeeHandsup(hostUserId, isHandUp, new SdkCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (mInMeetingView != null) {
                    if (isHandUp) {
                        mInMeetingView.showToast(Utils.getResContext()
                                        .getString(com.huawei.cloudlink.permission.R.string.hwmconf_hands_up_tips),
                                2000, Gravity.CENTER);
                    } else {
                        mInMeetingView.showToast(Utils.getResContext()
                                        .getString(com.huawei.cloudlink.permission.R.string.hwmconf_hands_down_tips),
                                2000, Gravity.CENTER);
                    }

                    // The button is updated only after the SDK confirms, so a failed request
                    // leaves it unchanged.
                    mInMeetingView.updateHandsBtn(isHandUp);
                }
            }

            @Override
            public void onFailed(SDKERR reason) {
                // Logs only whether the host user id is 0, not the id itself.
                HCLog.e(TAG, "attendeeHandsup failed: " + reason + ", isRaise: " + isHandUp
                        + ", userId is 0? " + (hostUserId == 0));
                String toast = ErrorMessageFactory.create(reason);
                // A timeout overrides the factory message. Example: lowering a hand times out, so
                // the retry template is filled with the put-hands-down string.
                if (reason == SDKERR.SDK_CONFCTRL_TIMEOUT) {
                    String message = Utils.getResContext()
                            .getString(com.huawei.cloudlink.permission.R.string.hwmconf_operation_time_out_try_again);
                    String hand = Utils.getResContext().getString(isHandUp
                            ? com.huawei.cloudlink.permission.R.string.hwmconf_handup
                            : com.huawei.cloudlink.permission.R.string.hwmconf_put_hands_down);
                    toast = String.format(message, hand);
                }

                // The generic text is used only when the factory returned an empty string for a
                // non-timeout error.
                if (TextUtils.isEmpty(toast)) {
                    toast = isHandUp
                            ? Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_hands_up_fail)
                            : Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_hands_down_fail);
                }

                if (mInMeetingView != null) {
                    mInMeetingView.showToast(toast, 2000, Gravity.CENTER);
                }
            }
        });
    }

    @Override
    public void muteSelf(boolean isMuteSelf) {
        handleMuteSelf(isMuteSelf);
    }

    @Override
    public void floatWindowReturnConf() {
        if (mInMeetingView == null) {
            HCLog.e(TAG, "mInMeetingView is null");
            return;
        }
        if (LayoutUtil.isUseMagicWindow(Utils.getApp())) {
            int rotation = LayoutUtil.getCurrDispalyRotation(mInMeetingView.getActivity());
            if (rotation == Surface.ROTATION_90) {
                CameraUtils.modifyCameraOrient(1);
            } else if (rotation == Surface.ROTATION_270) {
                CameraUtils.modifyCameraOrient(3);
            } else {
                HCLog.i(TAG, "floatWindowReturnConf run else");
            }
        }
    }

    @Override
    public void addListener() {
        HCLog.i(TAG, " addListener " + this);
        NativeSDK.getConfStateApi().addConfStateNotifyCallback(mConfStateNotifyCallback);
        NativeSDK.getConfMgrApi().addConfMgrNotifyCallback(mConfMgrNotifyCallback);
        NativeSDK.getConfCtrlApi().addConfCtrlNotifyCallback(mConfCtrlNotifyCallback);
        NativeSDK.getDeviceMgrApi().addConfDeviceNotifyCallback(mConfDeviceNotifyCallback);
        // A second control callback, declared at the end of the class, handles breakout-meeting
        // connections.
        NativeSDK.getConfCtrlApi().addConfCtrlNotifyCallback(confCtrlNotifyCallback);
        registerListenerService();
        EventBus.getDefault().register(this);
    }

    @Override
    public void removeListener() {
        HCLog.i(TAG, " removeListener " + this);
        NativeSDK.getConfStateApi().removeConfStateNotifyCallback(mConfStateNotifyCallback);
        NativeSDK.getConfMgrApi().removeConfMgrNotifyCallback(mConfMgrNotifyCallback);
        NativeSDK.getConfCtrlApi().removeConfCtrlNotifyCallback(mConfCtrlNotifyCallback);
        NativeSDK.getDeviceMgrApi().removeConfDeviceNotifyCallback(mConfDeviceNotifyCallback);
        NativeSDK.getConfCtrlApi().removeConfCtrlNotifyCallback(confCtrlNotifyCallback);
        unRegisterListenService();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Used by the join-failure dialogs. It passes false to dealAnonymouseErrorInfo (the failure
     * path passed true when it showed the dialog), closes the dialog, and routes away with result
     * 0 and the exit message.
     */
    final void doLeaveConf(Dialog dialog) {
        ConfUI.getInstance().getInMeetingDifferenceHandle().dealAnonymouseErrorInfo(false);
        dialog.dismiss();
        goRouteOtherActivity(0, Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_exit));
    }

    /**
     * Zips the stored camera and mic preferences. A DeviceStrategyWhenConfAccept from ConfUI
     * overrides both, and each is then masked by the runtime permission. Example: camera
     * preference on but no camera permission gives isCamOn false. Both outcomes of the accept call
     * run checkVideoWindows, and the player stops right after the request is sent.
     */
    private void doAcceptConf(boolean isVideo) {
        Observable.zip(
                HWMBizSdk.getConfSysDaoApi().isTurnOnCamera(),
                HWMBizSdk.getConfSysDaoApi().isTurnOnMic(),
                (isTurnOnCam, isTurnOnMic) -> {
                    if (ConfUI.getDeviceStrategyWhenConfAccept() != null) {
                        isTurnOnCam = ConfUI.getDeviceStrategyWhenConfAccept().isTurnOnCameraWhenConfAccept();
                        isTurnOnMic = ConfUI.getDeviceStrategyWhenConfAccept().isTurnOnMicWhenConfAccept();
                    }
                    Boolean isTurnOnCamera = isTurnOnCam && PermissionUtil.hasCamPermission();
                    Boolean isTurnOnMicrophone = isTurnOnMic && PermissionUtil.hasPermission("AUDIO_PERMISSION");
                    AcceptConfParam param = new AcceptConfParam()
                            .setConfHandle(mConfHandle)
                            .setIsCamOn(isTurnOnCamera)
                            .setIsMicOn(isTurnOnMicrophone)
                            .setIsVideo(isVideo);
                    NativeSDK.getConfMgrApi().acceptConf(param, new SdkCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            HCLog.i(TAG, "doAcceptConf onSuccess");
                            checkVideoWindows();
                        }

                        @Override
                        public void onFailed(SDKERR reason) {
                            HCLog.i(TAG, "doAcceptConf onFailed retCode:" + reason);
                            checkVideoWindows();
                        }
                    });

                    MediaUtil.getInstance().stopPlayer();

                    return true;
                }).subscribe(ret -> {
            HCLog.i(TAG, "doAcceptConf");
        }, throwable -> {
            HCLog.e(TAG, throwable.toString());
        });
    }

    final void checkVideoWindows() {
        // check if video windows inited, if not, init
        boolean isInit = RenderManager.getIns().isVideoInit();
        if (!isInit) {
            ConfIncomingInfo confIncomingInfo = ConfUIConfig.getInstance().getConfIncomingInfoBackup();
            if (confIncomingInfo != null) {
                HCLog.i(TAG, "RenderManager init");
                if (confIncomingInfo.getConfMediaType() == ConfMediaType.CONF_MEDIA_VIDEO) {
                    RenderManager.getIns().initVideoRender(Utils.getApp(), confIncomingInfo.getConfServerType());
                } else {
                    HCLog.i(TAG, "not video conf");
                }
            } else {
                HCLog.i(TAG, "getConfIncomingInfoBackup null");
            }
        }
    }

    /**
     * Audio branch of returnConfInitData. If someone else is sharing, the audio page is hidden and
     * switchViewPage(4) is shown with rotation and toolbar enabled. Otherwise switchAudioView
     * picks the waiting room or the audio page. The meeting clock starts in both cases.
     */
    private void handleOtherConf(MeetingInfo confInfo) {
        if (mInMeetingView != null) {
            if (confInfo != null) {
                mInMeetingView.setAudioConfTitle(confInfo.getConfSubject());
            }

            mInMeetingView.enableOrientationListener(false);

            //检查当前是否在共享
            if (ConfShareUtil.isOtherSharing()) {
                mInMeetingView.setAudioConfPageVisibility(View.GONE);

                mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                mInMeetingView.switchViewPage(4);
                mInMeetingView.setConfToolbarEnable(true);
            } else {
                switchAudioView();
            }

            startConfTimer();
        }
    }

    /**
     * Mode 1 locks the view on the given user and mode 0 cancels the lock. Any other mode is
     * logged and ignored.
     */
    private void handleWatch(WatchInfoModel watchInfoModel) {
        if (watchInfoModel == null) {
            HCLog.e(TAG, " handleWatch watchInfoModel is null ");
            return;
        }

        int mode = watchInfoModel.getMode();
        int userId = watchInfoModel.getUserId();
        HCLog.i(TAG, " handleWatch mode: " + mode);
        if (mode == 1) {
            handleWatchModeLock(userId);
        } else if (mode == 0) {
            handleCancelWatch();
        } else {
            HCLog.i(TAG, " handleWatch run else");
        }
    }

    /**
     * The cancel toast appears only if a lock was set (a non-zero id), but the high-resolution
     * watch request is sent in every case.
     */
    private void handleCancelWatch() {
        if (ConfUIConfig.getInstance().getWatchLockUserId() != 0) {
            ConfUIConfig.getInstance().setWatchLockUserId(0);
            if (mInMeetingView != null) {
                mInMeetingView.showToast(Utils.getResContext()
                                .getString(com.huawei.cloudlink.permission.R.string.hwmconf_cancel_watch_tip), 2000,
                        Gravity.CENTER);
            }
        }
        RemoteViewWatchStrategy.startWatchRequest(GeneralWatchResolutionLevel.WATCH_RESOLUTION_HIGH);
    }

    /**
     * The locked user id is stored even when there is no view. If the large video page is not
     * current, the pager moves to it and no watch request is made here; if it is already current,
     * a high-resolution watch request is sent.
     */
    private void handleWatchModeLock(int userId) {
        ConfUIConfig.getInstance().setWatchLockUserId(userId);
        if (mInMeetingView != null) {
            mInMeetingView.showToast(Utils.getResContext()
                            .getString(com.huawei.cloudlink.permission.R.string.hwmconf_watch_tip),
                    2000, Gravity.CENTER);

            BaseFragment currentFragment = mInMeetingView.getCurrentFragment();
            if (!(currentFragment instanceof LargeVideoFragment)) {
                jumpToLargeVideoFragment();
            } else {
                RemoteViewWatchStrategy.startWatchRequest(GeneralWatchResolutionLevel.WATCH_RESOLUTION_HIGH);
            }
        }
    }

    private void jumpToLargeVideoFragment() {
        if (mInMeetingView != null) {
            // 首页为共享页时，大画面位于第二页
            if (mInMeetingView.getFragmentItem(0) instanceof DataFragment) {
                mInMeetingView.setViewPageCurrentItem(1);
            } else {
                mInMeetingView.setViewPageCurrentItem(0);
            }
        }
    }

    /**
     * Title precedence: the host title overrides the waiting-before-meeting title, which overrides
     * the default. Menu items come from ConfUI's leave popup handle. Items with state are filtered
     * by isVisible against an empty AttendeeInfo; all other items are added as they are. A null
     * menu list gives an empty popup.
     */
    private void showWhenLeaveConf() {
        String title = Utils.getResContext()
                .getString(com.huawei.cloudlink.permission.R.string.hwmconf_pop_title_leave_conf_other);
        if (NativeSDK.getConfStateApi().getJoinStatus() == JoinStatusType.JOIN_STATUS_GUEST_WAITING_BEFORE_CONF) {
            title = Utils.getResContext()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_joinbeforehost_comfirm_leave_waiting);
        }
        List<PopWindowItem> menuList = new ArrayList<>();
        List<IConfMenu> iConfMenuList = ConfUI.getConfLeaveConfPopwindowHandle().buildLeaveConfPopwindow();
        boolean isHost = NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_HOST;
        if (isHost) {
            title = Utils.getResContext()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_lang_native_leave_or_end_conf);
        }
        if (iConfMenuList != null) {
            for (IConfMenu iConfMenu : iConfMenuList) {
                if (iConfMenu instanceof IConfMenuWithState) {
                    //检测显示状态
                    if (((IConfMenuWithState) iConfMenu).isVisible(new AttendeeInfo())) {
                        menuList.add(buildPopWindowItem(iConfMenu));
                    }
                } else {
                    menuList.add(buildPopWindowItem(iConfMenu));
                }
            }
        }

        // Each item id maps to leave, transfer host and leave, end, or back to the main meeting,
        // and a UT click is logged before the action. Any other id does nothing.
        mInMeetingView.showLeavePopupWindow(menuList, title, false, (item, position) -> {
            if (item.getId() == com.huawei.hwmmobileconfui.R.id.hwmconf_ctrl_leave_conf) {
                // The UT event name tells leaving from the pre-meeting waiting state apart from a
                // normal leave.
                String utEvent = NativeSDK.getConfStateApi().getJoinStatus() ==
                        JoinStatusType.JOIN_STATUS_GUEST_WAITING_BEFORE_CONF
                        ? "guest_leave_waiting_confirm"
                        : "leave_meeting";
                Foundation.getUTHandle().addUTUiUserClick("InMeeting", utEvent, null);
                leaveConf();
            } else if (item.getId() == com.huawei.hwmmobileconfui.R.id.hwmconf_ctrl_trans_chair_and_leave_conf) {
                Foundation.getUTHandle().addUTUiUserClick("InMeeting", "transfer_and_leave_meeting", null);
                goRouterTransferChairParticipant();
            } else if (item.getId() == com.huawei.hwmmobileconfui.R.id.hwmconf_ctrl_end_conf) {
                Foundation.getUTHandle().addUTUiUserClick("InMeeting", "end_meeting", null);
                endConf();
            } else if (item.getId() == com.huawei.hwmmobileconfui.R.id.hwmconf_ctrl_back_to_main_conf) {
                Foundation.getUTHandle().addUTUiUserClick("InMeeting", "back_to_main_meeting", null);
                backToMainConf();
            }
        });
    }

    private void leaveOrEndConf(LeaveConfMode mode) {
        // Only the view check happens here; what is actually shown is up to confHelperStrategy.
        if (mInMeetingView == null) {
            HCLog.e(TAG, " leaveOrEndConf mInMeetingView is null ");
            return;
        }

        confHelperStrategy.showWhenLeaveConf(mInMeetingView, this);
    }

    private void goRouterTransferChairParticipant() {
        HCLog.i(TAG, "goRouter TransferChairParticipant");
        // Opens the transfer-host participant page through the router URL; the leave itself is not
        // requested here.
        Router.openUrl("cloudlink://hwmeeting/conf?action=transferchairparticipant");
    }

    /**
     * Central exit routing used by the leave, end, failure and notification paths. Nothing happens
     * when ConfUI has no difference handle. It passes the current view, which is null once destroy
     * has run.
     */
    private void goRouteOtherActivity(int result, String errMessage) {
        if (ConfUI.getConfDifferenceHandle() != null) {
            ConfUI.getConfDifferenceHandle().goRouteAfterConfEndedOrLeaveConf(mInMeetingView, result, errMessage);
        }
    }

    private void backToMainConf() {
        BreakOutConfHelper.backToMainConf();
    }

    private PopWindowItem buildPopWindowItem(IConfMenu iConfMenu) {
        // End-meeting items get red text, and the menu object is stored as the item's tag.
        PopWindowItem item = new PopWindowItem(Utils.getApp(), Utils.getResContext().getString(iConfMenu.getTextRes()));
        if (iConfMenu instanceof EndConfMenu) {
            item.setTextColor(R.color.hwmconf_popupwindow_item_text_red);
        }
        item.setId(iConfMenu.getId());
        item.setItemImageRes(iConfMenu.getImage());
        item.setItemCheckedName(Utils.getResContext().getString(iConfMenu.getCheckedText()));
        item.setItemUnCheckedName(Utils.getResContext().getString(iConfMenu.getUnCheckedText()));
        item.setTag(iConfMenu);
        return item;
    }

    private void endConf() {
        // On success it stops the foreground service, routes away with the meeting-ended message
        // and clears conference UI resources. A control timeout only shows a retry toast and keeps
        // the user in the meeting. Any other failure routes away with no message and clears
        // resources.
        HCLog.i(TAG, " endConf ");
        NativeSDK.getConfCtrlApi().endConf(new SdkCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                ForegroundServiceUtil.stopForegroundService(Utils.getApp(), false);
                Observable.fromCallable(() -> true).subscribeOn(Schedulers.computation())
                        .subscribe(ret -> {
                            HCLog.i(TAG, "setInCall: " + ret);
                        }, throwable -> {
                            HCLog.e(TAG, throwable.toString());
                        });
                goRouteOtherActivity(0, Utils.getResContext()
                        .getString(com.huawei.cloudlink.permission.R.string.hwmconf_is_ended));
                // 结束会议后，适当时机清除会控相关资源
                ConfUIConfig.getInstance().clearConfUIResource();
            }

            @Override
            public void onFailed(SDKERR reason) {
                if (reason == SDKERR.SDK_CONFCTRL_TIMEOUT) {
                    String message = Utils.getResContext()
                            .getString(com.huawei.cloudlink.permission.R.string.hwmconf_operation_time_out_try_again);
                    String showContent = String.format(message, Utils.getResContext()
                            .getString(com.huawei.cloudlink.permission.R.string.hwmconf_exit));
                    if (mInMeetingView != null) {
                        mInMeetingView.showToast(showContent, 2000, Gravity.CENTER);
                    }
                } else {
                    ForegroundServiceUtil.stopForegroundService(Utils.getApp(), false);
                    goRouteOtherActivity(0, null);
                    // 结束会议后，适当时机清除会控相关资源
                    ConfUIConfig.getInstance().clearConfUIResource();
                }
            }
        });
        // As in leaveConf, this event is posted when the request is sent, not when it completes.
        EventBus.getDefault().post(new LeaveOrEndConfActivelyState());
    }

    private void handleMuteSelf(boolean isMuteSelf) {
        // Without a view, a UT interrupt is recorded and the microphone is not touched.
        if (mInMeetingView == null) {
            HCLog.e(TAG, " handleMuteSelf mInMeetingView is null ");
            Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf_ctrl",
                    FunctionInterruptUTConstant.FunctionInterruptErrorCode.MIC_INMEETING_VIEW_INVALID.getErrorCode(),
                    FunctionInterruptUTConstant.FunctionInterruptErrorCode.MIC_INMEETING_VIEW_INVALID.getErrorDesc());
            return;
        }

        // Muting skips the role check and goes straight to the SDK. Unmuting by a participant who
        // is not host or co-host, in a meeting that disallows self-unmute, is blocked.
        if (!isMuteSelf) {
            ConfRole confRole = NativeSDK.getConfStateApi().getSelfRole();
            // Host or co-host may unmute whatever the meeting's allow-unmute setting is.
            boolean isAttendee = confRole == ConfRole.ROLE_COHOST || confRole == ConfRole.ROLE_HOST ?
                    true : false;
            boolean isAllowAttendeeUnMute = NativeSDK.getConfStateApi().getConfIsAllowUnmute();
            if (!isAttendee && !isAllowAttendeeUnMute) {
                Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf_ctrl",
                        FunctionInterruptUTConstant.FunctionInterruptErrorCode.MIC_NOT_ALLOW_SELF.getErrorCode(),
                        FunctionInterruptUTConstant.FunctionInterruptErrorCode.MIC_NOT_ALLOW_SELF.getErrorDesc());
                // In the blocked case the speaker is unmuted and the mic button stays muted. The
                // howling state is cleared, and a dialog offers to raise the hand, or to lower it
                // if it is already up.
                NativeSDK.getDeviceMgrApi().muteSpeaker(false);
                mInMeetingView.reloadSpeakerBtn();
                mInMeetingView.updateMicBtn(true);
                ConfUIState.getInstance().setOnHowlingMuteState(false); // 取消静音，允许弹框提示发言接管对话框
                boolean isHandUp = NativeSDK.getConfStateApi().getSelfHandup();
                String confirmStr = isHandUp
                        ? Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_put_hands_down)
                        : Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_handup);
                mInMeetingView.showBaseDialog(Utils.getResContext()
                                .getString(com.huawei.cloudlink.permission.R.string.hwmconf_not_allow_unmute_tip),
                        confirmStr, (dialog, button, which) -> {
                            // Uses the user's own id when constant info exists, else 0, and
                            // toggles the current hand state.
                            handleRaiseHandsUp(NativeSDK.getConfStateApi().getSelfConstantInfo() != null
                                            ? NativeSDK.getConfStateApi().getSelfConstantInfo().getUserId() : 0,
                                    !isHandUp);
                            dialog.dismiss();
                        });
                return;
            }
        }

        // The button updates only on SDKERR_SUCCESS. On failure it keeps its earlier state and a
        // UT interrupt is recorded.
        SDKERR sdkerr = NativeSDK.getDeviceMgrApi().muteMicrophone(isMuteSelf);
        if (sdkerr == SDKERR.SDKERR_SUCCESS) {
            mInMeetingView.updateMicBtn(isMuteSelf);
        } else {
            Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf_ctrl",
                    FunctionInterruptUTConstant.FunctionInterruptErrorCode.MIC_SDK_UN_SUCCESS_DISABLED.getErrorCode(),
                    FunctionInterruptUTConstant.FunctionInterruptErrorCode.MIC_SDK_UN_SUCCESS_DISABLED.getErrorDesc());
            HCLog.e(TAG, "muteMicrophone fail, error code: " + sdkerr.getValue() +
                    " error message: " + sdkerr.getDescription());
        }
    }

    private void initExitBtn() {
        HCLog.i(TAG, " initExitBtn ");
        if (mInMeetingView != null) {
            // Hidden only for anonymous joins when ConfUI turns off the exit button; visible in
            // every other case.
            if (ConfRouter.getJoinConfType().equals(ConfRouter.ACTION_ANONYMOUS_JOIN_CONF) && !ConfUI.isShowExitBtn()) {
                mInMeetingView.setExitBtnVisibility(View.GONE);
            } else {
                mInMeetingView.setExitBtnVisibility(View.VISIBLE);
            }
        }
    }

    private void initSpeakerBtn() {
        HCLog.i(TAG, " initSpeakerBtn ");
        if (mInMeetingView != null) {
            MeetingInfo confInfo = NativeSDK.getConfStateApi().getMeetingInfo();
            // Video meetings, and missing meeting info, get the (GONE, VISIBLE) speaker button
            // pair; audio meetings get the reverse.
            boolean isVideoConf = confInfo == null || confInfo.getMediaType() == ConfMediaType.CONF_MEDIA_VIDEO;
            if (isVideoConf) {
                mInMeetingView.setSpeakerBtnVisibility(View.GONE, View.VISIBLE);
            } else {
                mInMeetingView.setSpeakerBtnVisibility(View.VISIBLE, View.GONE);
            }
        }
    }

    private void handleVideoConf(Intent intent, MeetingInfo confInfo) {
        if (mInMeetingView == null) {
            HCLog.e(TAG, " handleVideoConf mInMeetingView is null ");
            return;
        }

        // A null intent, or a missing isWatch extra, counts as false.
        boolean isWatch = intent != null ? intent.getBooleanExtra("isWatch", false) : false;
        ConfRoleStrategyFactory.getStrategy().initView(mInMeetingView, isWatch);
        mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        mInMeetingView.updateConfInfo(confInfo);
        mInMeetingView.enableOrientationListener(true);
        mInMeetingView.setConfToolbarEnable(true);

        // 检测是否需要显示体验会议提示
        ConfBaseInfo confBaseInfo = confInfo == null ? null
                : PrivateNativeSDK.getPrivateConfMgrApi().getConfBaseInfo(confInfo.getConfId());
        if (confBaseInfo != null && confBaseInfo.getIsExperienceConf() && ConfInfoUtil.isCreator(confBaseInfo)) {
            EventBus.getDefault().postSticky(new ExperienceConfVideoPlayEvent(true));
        }
    }

    private void handleAutoAccept(boolean isVideo) {
        // An auto-answer intent accepts on the global handler right away. Otherwise the stored
        // auto-accept preference is read and, if it is set, accept follows 500 ms later. Either
        // way acceptConf still asks ConfUI's handle whether accepting is allowed.
        if (mAutoAccept) {
            ConfMsgHandler.getInstance().getGlobalHandler().post(() -> acceptConf(isVideo));
        } else {
            HWMBizSdk.getPrivateConfigApi().isAutoAccept()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(isAutoAccept -> {
                        HCLog.i(TAG, "isAutoAccept:" + isAutoAccept);
                        if (isAutoAccept) {
                            ConfMsgHandler.getInstance().getGlobalHandler().postDelayed(() -> acceptConf(isVideo), 500);
                        }
                    }, throwable -> {
                        HCLog.e(TAG, throwable.toString());
                    });
        }
    }

    private void initTipsLayout() {
        // Refreshes the recording and live indicators, then shows the interpreting tip only when
        // simultaneous interpretation is on.
        if (mInMeetingView != null) {
            mInMeetingView.setRecordingView();
            mInMeetingView.setCloudLiveView();
            boolean isInterpret = NativeSDK.getConfStateApi().getConfIsSimuInterpretOpened();
            if (isInterpret) {
                processInterpretBar();
            } else {
                mInMeetingView.setInterpretingTipVisibility(View.GONE);
            }
        }
    }

    private void processInterpretBar() {
        // The original channel, which is also the default when there is no interpreter info, hides
        // the tip. Another channel shows that language's icon, plus its abbreviation for custom
        // languages. An unknown language code leaves the tip as it was.
        ConfSupportLanguageType listenChannel = ConfSupportLanguageType.SUPPORT_LANGUAGE_TYPE_ORIGIN;
        InterpreterInfo selfInterpreter = NativeSDK.getConfStateApi().getSelfInterpreter();
        if (selfInterpreter != null) {
            listenChannel = selfInterpreter.getListenChannel();
        }
        HCLog.i(TAG, "self listen channel: " + listenChannel);
        if (listenChannel != ConfSupportLanguageType.SUPPORT_LANGUAGE_TYPE_ORIGIN) {
            LanguageModel languageModel = LanguageManager.findLanguageByCode(listenChannel);
            if (languageModel != null) {
                // 自定义语言显示缩写
                mInMeetingView.setInterpretingTip(languageModel.isCustom() ? languageModel.getAbbreviation() : null,
                        languageModel.getInMeetingImageId());
                mInMeetingView.setInterpretingTipVisibility(View.VISIBLE);
            }
        } else {
            mInMeetingView.setInterpretingTipVisibility(View.GONE);
        }
    }

    /**
     * Runs when the SDK reports the meeting connected; the flag is getIsCallTransConf from
     * onConfConnectedNotify. Buttons, meeting info and the toolbar are refreshed from SDK state,
     * then the layout is set for video or audio.
     */
    private void handleConfConnected(boolean isReportByAnyAnonymousMessage) {
        HCLog.i(TAG, " handleConfConnected isTransferToConf: " + isReportByAnyAnonymousMessage);
        if (mInMeetingView != null) {
            boolean isVideoConf;

            MeetingInfo confInfo = NativeSDK.getConfStateApi().getMeetingInfo();
            isVideoConf = confInfo == null || confInfo.getMediaType() == ConfMediaType.CONF_MEDIA_VIDEO;
            AudioRouteType routeType = NativeSDK.getDeviceMgrApi().getAudioRoute();

            // The menu and speaker button are rebuilt only for a call transfer or a changed media
            // type. Example: joined as audio (mIsVideoConf false) but the connected meeting is
            // video, so the menu is rebuilt.
            if (isReportByAnyAnonymousMessage || mIsVideoConf != isVideoConf) {
                //刷新会中按钮相关
                mInMeetingView.reloadToolbarMenu();
                mInMeetingView.updateSpeakerBtn(routeType);
            }

            mInMeetingView.updateMicBtn(!NativeSDK.getDeviceMgrApi().getMicState()); // mic按钮是否开启
            mInMeetingView.updateConfInfo(confInfo);
            initSpeakerBtn();
            mConfStateNotifyCallback.initCameraBtn();
            mConfStateNotifyCallback.initShareBtn();
            mConfStateNotifyCallback.initChatMessageLayout();
            mInMeetingView.setConfToolbarEnable(true);
            // Video leaves the waiting room page for the video view if needed and turns on
            // rotation. Audio applies only while the activity is still alive, because it starts
            // the clock and changes pages.
            if (isVideoConf) {
                if (mInMeetingView.getCurrentFragment() instanceof WaitingRoomFragment) {
                    ConfRoleStrategyFactory.getStrategy().switchVideoView(mInMeetingView);
                }
                mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                mInMeetingView.enableOrientationListener(true);
            } else if (!mInMeetingView.getActivity().isFinishing() && !mInMeetingView.getActivity().isDestroyed()) {

                startConfTimer();

                mInMeetingView.setTransVideoBtnVisibility(View.GONE);
                if (confInfo != null) {
                    mInMeetingView.setAudioConfTitle(confInfo.getConfSubject());
                }

                // 非扬声器模式时开启距离感应
                if (routeType != AudioRouteType.AUDIO_ROUTE_SPEAK) {
                    mInMeetingView.configProximityMonitoring();
                }

                mInMeetingView.enableOrientationListener(false);

                // 显示会议中音频显示页，隐藏音频拨打页
                mInMeetingView.setAudioConfPageVisibility(View.VISIBLE);
                mInMeetingView.setAudioCallPageVisibility(View.GONE);
                mInMeetingView.setToolbarVisibility(View.VISIBLE);

                // The audio layout drops the video pages.
                mInMeetingView.clearVideoPage();
            }

            // Clears the bottom tip, including any recall tip set by handleRecallNotify.
            mInMeetingView.setBottomTipsParams("", View.INVISIBLE);
            DynamicModelHelper.checkModelDynamicDownload(mInMeetingView.getActivity());
        }
    }

    private void setSpeakerBottomTips(List<ConfSpeaker> onTvWallSpeaker) {
        // Shows the first speaker's name. The tip is empty when the list is null or empty, or when
        // someone else is sharing, and its width is capped by getMaxWidthOfBottomTips.
        String speakerName = "";
        if (onTvWallSpeaker != null && !onTvWallSpeaker.isEmpty()) {
            ConfSpeaker confSpeaker = onTvWallSpeaker.get(0);
            speakerName = confSpeaker.getName();
        }

        // 如果是共享的时候来处理，需要判断当前是否处于共享的状态
        if (ConfShareUtil.isOtherSharing()) {
            speakerName = "";
        }
        if (mInMeetingView != null) {
            mInMeetingView.setBottomTipsParams(speakerName, 1, getMaxWidthOfBottomTips());
        }
    }

    /**
     * Screen short edge minus 236 dp. Example: a 1080 px short edge at density 3 gives 1080 - 708
     * = 372 px.
     */
    private int getMaxWidthOfBottomTips() {
        return LayoutUtil.getScreenShortEdge(Utils.getResContext())
                - DensityUtil.dp2px(236.0F);
    }

    private void initBottomTips() {
        if (mInMeetingView == null) {
            HCLog.e(TAG, " initBottomTips mInMeetingView is null ");
            return;
        }

        // Host and co-host first get the hand-up tip. The speaker tip is set afterwards, so it is
        // the last call to setBottomTipsParams.
        ConfRole confRole = NativeSDK.getConfStateApi().getSelfRole();
        boolean isAttendee = confRole == ConfRole.ROLE_HOST || confRole == ConfRole.ROLE_COHOST;
        if (isAttendee) {
            ConfHandupInfo handupInfo = NativeSDK.getConfStateApi().getConfHandupInfo();
            setHandsUpBottomTips(handupInfo);
        }

        List<ConfSpeaker> onTvWallSpeaker = NativeSDK.getConfStateApi().getSpeakerList();
        setSpeakerBottomTips(onTvWallSpeaker);
    }

    private void setHandsUpBottomTips(ConfHandupInfo handupInfo) {
        // No info, or a count of zero, clears the tip. One raised hand shows that name with the
        // capped width. Several show the count template with a width of -2. Example: a count of 3
        // formats hand_up_tips_two with 3.
        if (handupInfo == null || handupInfo.getHandupCount() == 0) {
            if (mInMeetingView != null) {
                mInMeetingView.setBottomTipsParams("", 3);
            }
            return;
        }

        int handupCount = handupInfo.getHandupCount();
        String handupName = handupInfo.getHandupName();
        HCLog.i(TAG, " setHandsUpBottomTips num: " + handupCount
                + " name: " + StringUtil.formatName(handupName));
        String tips = "";
        if (mInMeetingView != null) {
            if (handupCount > 0) {
                if (handupCount > 1) {
                    tips = String.format(Locale.ROOT, Utils.getResContext().
                            getString(com.huawei.cloudlink.permission.R.string.hwmconf_hand_up_tips_two), handupCount);
                } else {
                    tips = handupName;
                }
            }

            mInMeetingView.setBottomTipsParams(tips, 3, handupCount > 1 ? -2 : getMaxWidthOfBottomTips());
        }
    }

    private void handleAnonymousJoinConfLogoutNotify() {
        HCLog.i(TAG, " handleAnonymousJoinConfLogoutNotify ");
    }

    private void handleRecallNotify(int reCallType) {
        // A rejoin disables the toolbar and the share button. The next connected notification
        // re-enables the toolbar through handleConfConnected.
        HCLog.i(TAG, " handleRecallNotify  type: " + reCallType);

        if (mInMeetingView != null) {
            mInMeetingView.setConfToolbarEnable(false);
            mInMeetingView.updateShareBtn(false);
            mInMeetingView.setShareBtnEnable(false);
        }

        if (mInMeetingView != null && reCallType == 0) {
            mInMeetingView.setBottomTipsParams(Utils.getResContext()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_start_recall), View.INVISIBLE);
        }
    }

    private void handleEnterForeground() {
        // Missing meeting info counts as video and SVC. The restore runs once per background flag:
        // controlRender(3, false) and controlRender(3, true) bracket it, and the role strategy's
        // restoreView runs only for SVC meetings.
        HCLog.i(TAG, " handleEnterForeground ");
        boolean isVideoConf = true;
        boolean isSvc = true;
        MeetingInfo confInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        if (confInfo != null) {
            isVideoConf = confInfo.getMediaType() == ConfMediaType.CONF_MEDIA_VIDEO;
            isSvc = confInfo.getIsSvc();
        }

        if (isVideoConf && isNeedRestoreView) {
            isNeedRestoreView = false;
            RenderManager.getIns().controlRender(3, false);
            if (isSvc) {
                ConfRoleStrategyFactory.getStrategy().restoreView(mInMeetingView);
            }

            RenderManager.getIns().controlRender(3, true);
        }
    }

    private void handleEnterBackground() {
        // Only marks the view for restore when the app comes back; nothing is released here.
        HCLog.i(TAG, " handleEnterBackground ");
        if (NativeSDK.getConfShareApi().getSharingInfo().getIsSharing()) {

            // 当前正在共享时，不释放界面
            return;
        }

        if (!FloatWindowsManager.getInstance().checkPermission(Utils.getApp())) {
            // 没有权限时，不释放界面
            return;
        }

        isNeedRestoreView = true;
    }

    /**
     * True for an audience member when viewing is not allowed or the meeting is paused. Example:
     * audience, allowed and paused gives true.
     */
    private boolean isInWebinarWaitingRoom() {
        boolean isAllowAudienceJoin = NativeSDK.getConfStateApi().getConfIsAllowAudienceJoin();
        boolean isConfPause = NativeSDK.getConfStateApi().getConfIsPaused();
        return ConfUIConfig.getInstance().isAudience() && (!isAllowAudienceJoin || isConfPause);
    }

    /**
     * Combines the SDK's waiting role with the webinar waiting room. onBackPressed and exit use it
     * to pass a meeting that is not connected.
     */
    private boolean isInWaitingRoom() {
        HCLog.i(TAG, "isWaitingRoleSelf: " + ConfRoleUtil.isWaitingRoleSelf()
                + " isInWebinarWaitingRoom: " + isInWebinarWaitingRoom());
        return ConfRoleUtil.isWaitingRoleSelf() || isInWebinarWaitingRoom();
    }

    /**
     * Asks for the host password and requests the host role with it. The dialog closes right after
     * the request is sent, and any failure comes back through handleRequestChairmanFailed.
     */
    private void handleRequestChairman() {
        if (mInMeetingView == null) {
            return;
        }
        String title = Utils.getResContext()
                .getString(com.huawei.cloudlink.permission.R.string.hwmconf_request_chairman_pwd_title);
        String hint = Utils.getResContext()
                .getString(com.huawei.cloudlink.permission.R.string.hwmconf_request_chairman_pwd_hint);
        mInMeetingView.showPwdEditDialog(title, hint, (dialog, b, i) -> {
            String pwd = ((EditDialog) dialog).getInput();

            NativeSDK.getConfCtrlApi().requestHostRole(pwd, new SdkCallback<Void>() {
                @Override
                public void onSuccess(Void result) {
                    //请求主持人成功无需处理
                }

                @Override
                public void onFailed(final SDKERR retCode) {
                    HCLog.d(TAG, "request chairman failed:" + retCode);
                    handleRequestChairmanFailed(retCode);
                }
            });

            dialog.dismiss();
        });
    }

    /**
     * A timeout shows a retry toast. Guest-no-permission, or a meeting that already has a host,
     * shows the already-has-one toast, and a breakout failure shows its own toast. Anything else
     * shows a dialog whose confirm button reopens the password dialog.
     */
    final void handleRequestChairmanFailed(SDKERR retCode) {
        if (mInMeetingView == null) {
            return;
        }

        if (retCode == SDKERR.SDK_CONFCTRL_TIMEOUT) {
            String message = Utils.getResContext()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_operation_time_out_try_again);
            String showContent = String.format(message, Utils.getResContext()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_request_chairman));
            mInMeetingView.showToast(showContent, 2000, Gravity.CENTER);
        } else {
            if (retCode == SDKERR.CMS_GUEST_NO_PERMISSION_OPERATION || NativeSDK.getConfStateApi().getConfHasHost()) {
                mInMeetingView.showToast(Utils.getResContext()
                        .getString(com.huawei.cloudlink.permission.R.string.hwmconf_request_chairman_fail_already_has_one),
                        2000, Gravity.CENTER);
            } else if (retCode == SDKERR.CMS_BREAKOUT_CONF_APPLY_CHAIR_FAILED) {
                mInMeetingView.showToast(Utils.getResContext()
                        .getString(com.huawei.cloudlink.permission.R.string.hwmconf_breakoutrooms_apply_to_be_host_failed),
                        2000, Gravity.CENTER);
            } else {
                mInMeetingView.showBaseDialog(Utils.getResContext().getString(
                        com.huawei.cloudlink.permission.R.string.hwmconf_request_chairman_fail_tip), Utils.getResContext()
                                .getString(com.huawei.cloudlink.permission.R.string.hwmconf_dialog_confirm_btn_str),
                        (dialog, b, i) -> {
                            handleRequestChairman();
                            dialog.dismiss();
                        });
            }
        }
    }

    /**
     * The toast text depends on the cached statuses, checked in order: audience end, attendee end,
     * audience timeout, attendee timeout. Example: START and then END within 2 s; the END call
     * picks the text but waits, and at 2 s the timer finds mIsSwitchStart false and shows the
     * toast.
     */
    private void handleSwitchRoleNotify(SwitchRoleStatusType status) {
        if (mInMeetingView == null) {
            HCLog.e(TAG, " handleSwitchRoleNotify mInMeetingView is null ");
            return;
        }

        // 根据缓存的角色切换状态确定提示语
        if (SwitchRoleStatusType.SWITCH_ROLE_END == ConfUIConfig.getInstance().getSwitchAudienceStatus()) {
            mSwitchToast = Utils.getResContext()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_webinar_degrade_attendee_self);
        } else if (SwitchRoleStatusType.SWITCH_ROLE_END == ConfUIConfig.getInstance().getSwitchAttendeeStatus()) {
            mSwitchToast = Utils.getResContext()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_webinar_upgrade_panelist_self);
        } else if (SwitchRoleStatusType.SWITCH_ROLE_TIMEOUT == ConfUIConfig.getInstance().getSwitchAudienceStatus()) {
            mSwitchToast = Utils.getResContext()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_webinar_system_exception_set_attendee_failed);
        } else if (SwitchRoleStatusType.SWITCH_ROLE_TIMEOUT == ConfUIConfig.getInstance().getSwitchAttendeeStatus()) {
            mSwitchToast = Utils.getResContext()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_webinar_system_exception_set_panelist_failed);
        } else {
            mSwitchToast = "";
        }

        // Any status other than SWITCH_ROLE_START counts as the switch having ended.
        mIsSwitchStart = (status == SwitchRoleStatusType.SWITCH_ROLE_START ? true : false);

        // 角色切换开始
        if (mIsSwitchStart) {
            // startTimer cancels any earlier timer first, so a second START restarts the 2-second
            // window.
            startTimer();
            mInMeetingView.setSwitchRoleOverlayViewVisibility(View.VISIBLE);
        } else {
            // 定时器已经停止，直接弹提示
            if (!mIsStartTimer && !TextUtils.isEmpty(mSwitchToast)) {
                mInMeetingView.setSwitchRoleOverlayViewVisibility(View.GONE);
                mInMeetingView.showToast(mSwitchToast, 3000, Gravity.CENTER);
            }
        }

        // 清除缓存的角色切换状态
        ConfUIConfig.getInstance().setSwitchAttendeeStatus(SwitchRoleStatusType.SWITCH_ROLE_BUTT);
        ConfUIConfig.getInstance().setSwitchAudienceStatus(SwitchRoleStatusType.SWITCH_ROLE_BUTT);
    }

    /**
     * If viewing is not allowed, it allows it; otherwise it toggles the pause state. Only timeouts
     * produce a toast. Allowing or unpausing names enable-view, pausing names disable-view.
     */
    private void handleAudienceJoinBtnClicked() {
        HCLog.i(TAG, " handleAudienceJoinBtnClicked ");
        boolean isAllowAudienceJoin = NativeSDK.getConfStateApi().getConfIsAllowAudienceJoin();
        boolean isConfPaused = NativeSDK.getConfStateApi().getConfIsPaused();
        if (!isAllowAudienceJoin) {
            NativeSDK.getConfCtrlApi().allowAudienceJoin(true, new SdkCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    // do nothing
                }

                @Override
                public void onFailed(SDKERR reason) {
                    if (reason == SDKERR.SDK_CONFCTRL_TIMEOUT) {
                        String message = Utils.getResContext().getString(
                                com.huawei.cloudlink.permission.R.string.hwmconf_webinar_operation_time_out_try_again);
                        message = String.format(message, Utils.getResContext()
                                .getString(com.huawei.cloudlink.permission.R.string.hwmconf_webinar_enable_attendee_view));

                        if (mInMeetingView != null) {
                            mInMeetingView.showToast(message, 2000, Gravity.CENTER);
                        }
                    }
                }
            });
        } else {
            // 已允许观众加入时，切换会议暂停状态
            NativeSDK.getConfCtrlApi().pauseConf(!isConfPaused, new SdkCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    // do nothing
                }

                @Override
                public void onFailed(SDKERR reason) {
                    if (reason == SDKERR.SDK_CONFCTRL_TIMEOUT) {
                        String message = Utils.getResContext().getString(
                                com.huawei.cloudlink.permission.R.string.hwmconf_webinar_operation_time_out_try_again);
                        if (isConfPaused) {
                            message = String.format(message, Utils.getResContext()
                                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_webinar_enable_attendee_view));
                        } else {
                            message = String.format(message, Utils.getResContext()
                                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_webinar_disable_attendee_view));
                        }

                        if (mInMeetingView != null) {
                            mInMeetingView.showToast(message, 2000, Gravity.CENTER);
                        }
                    }
                }
            });
        }
    }

    private void handleStartLive() {
        // Uses isInCloudLive as captured by onClickCloudLive to choose stop or start. Success and
        // failure each toast and log a UT click with a JSON result; the failure result includes
        // the SDK error.
        HCLog.i(TAG, "isInCloudLive:" + isInCloudLive);
        NativeSDK.getConfCtrlApi().operateCloudLive(isInCloudLive ? CloudLiveType.CLOUD_LIVE_STOP : CloudLiveType.CLOUD_LIVE_START, new SdkCallback<CloudLiveType>() {
            @Override
            public void onSuccess(CloudLiveType cloudLiveType) {
                HCLog.e(TAG, "start cloud live success:" + cloudLiveType);
                mInMeetingView.showToast(Utils.getResContext().getString(isInCloudLive
                        ? com.huawei.hwmmobileconfui.R.string.hwmconf_live_stopped
                        : com.huawei.hwmmobileconfui.R.string.hwmconf_live_started), 2000, Gravity.CENTER);
                // JSONObject.put declares JSONException, hence the try around the UT call.
                try {
                    Foundation.getUTHandle().addUTUiUserClick("InMeeting",
                            isInCloudLive ? "ut_event_stop_live" : "ut_event_start_live", new JSONObject().put("result", "success"));
                } catch (JSONException e) {
                    HCLog.e(TAG, "JSONException:" + e);
                }
            }

            @Override
            public void onFailed(SDKERR sdkerr) {
                HCLog.e(TAG, "start cloud live failed:" + sdkerr);
                mInMeetingView.showToast(Utils.getResContext().getString(isInCloudLive
                        ? com.huawei.hwmmobileconfui.R.string.hwmconf_live_stop_failed
                        : com.huawei.hwmmobileconfui.R.string.hwmconf_live_start_failed), 2000, Gravity.CENTER);
                try {
                    Foundation.getUTHandle().addUTUiUserClick("InMeeting",
                            isInCloudLive ? "ut_event_stop_live" : "ut_event_start_live", new JSONObject().put("result", "failed:" + sdkerr));
                } catch (JSONException e) {
                    HCLog.e(TAG, "JSONException:" + e);
                }
            }
        });
    }

    @Override
    public void onClickCloudLive() {
        isInCloudLive = NativeSDK.getConfStateApi().getConfCloudLive() == CloudLiveStatus.CLOUD_LIVE_RUNNING;
        ConfBaseInfo confBaseInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        if (confBaseInfo != null) {
            liveAddress = confBaseInfo.getLiveRoomAddress();
        }
        HCLog.i(TAG, "liveAddress:" + liveAddress);
        if (TextUtils.isEmpty(liveAddress)) {
            isInCloudLive = false;
        }
        CloudLiveUtil.showLiveAddressDialog(HCActivityManager.getInstance().getCurrentActivity(), liveAddress, isInCloudLive, v -> {
            ClipboardUtil.doCopy(liveAddress, Utils.getApp());
            mInMeetingView.showToast(Utils.getResContext()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_live_copy_successfully), 2000, Gravity.CENTER);
            Foundation.getUTHandle().addUTUiUserClick("InMeeting", "ut_event_copy_live_address", null);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }, (dialog, button, which) -> {
            handleStartLive();
            dialog.dismiss();
        });

    }

    /**
     * The first tick runs at once and then every second. The executor thread only posts to the
     * global handler, so updateConfTime runs on that handler's thread. shutdown in stopConfTimer
     * cancels every periodic task scheduled on the executor.
     */
    private void startConfTimer() {
        if (service == null) {
            service = Executors.newScheduledThreadPool(1);
        }
        // 每秒在主线程刷新一次
        service.scheduleAtFixedRate(() -> ConfMsgHandler.getInstance().getGlobalHandler().post(() -> {
            if (mInMeetingView != null) {
                mInMeetingView.updateConfTime();
            }
        }), 0L, 1L, TimeUnit.SECONDS);
    }

    private void stopConfTimer() {
        if (service != null) {
            service.shutdown();
            service = null;
        }
    }

    private void startTimer() {
        // Cancelling first means only one delayed task is pending. If there is no view,
        // mIsStartTimer stays false and no task is scheduled.
        cancelTimer();
        if (mInMeetingView == null) {
            return;
        }

        mIsStartTimer = true;
        if (mTimer == null) {
            mTimer = new Timer();
        }

        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 定时器到期时角色切换已结束，直接显示toast
                if (!mIsSwitchStart) {
                    if (mInMeetingView != null) {
                        mInMeetingView.setSwitchRoleOverlayViewVisibility(View.GONE);
                        mInMeetingView.showToast(mSwitchToast, 3000, Gravity.CENTER);
                    }
                }
                // cancelTimer clears mIsStartTimer, so later status updates show their toast
                // directly.
                cancelTimer();
            }
        }, 2000);
    }

    private void cancelTimer() {
        // With no timer it only clears the flag.
        mIsStartTimer = false;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void switchAudioView() {
        // A null join status falls back to the audio page. The waiting room status swaps in the
        // attendee waiting room page at index 0 with its toolbar and hides the bullet screen. Any
        // other status shows the audio page.
        JoinStatusType joinStatusType = NativeSDK.getConfStateApi().getJoinStatus();
        if (joinStatusType == null) {
            mInMeetingView.setAudioConfPageVisibility(View.VISIBLE);
            HCLog.e(TAG, " joinStatusType is null.");
            return;
        }

        HCLog.i(TAG, "isInWaitingRoom joinStatusType : " + joinStatusType.getDescription());
        if (joinStatusType == JoinStatusType.JOIN_STATUS_WAITINGROOM) {
            // 等候室：切换为等候室界面
            mInMeetingView.updateMeetingInfo(NativeSDK.getConfStateApi().getMeetingInfo());

            mInMeetingView.switchOnlyAttendeeWaitingRoom();
            mInMeetingView.refreshPageIndex(0);

            //设置工具栏
            mInMeetingView.switchAttendeeWaitingBeforeConfOrWaitingRoomToolbar(true);
            mInMeetingView.setBulletScreenLayoutVisibility(View.GONE);
        } else {
            mInMeetingView.setAudioConfPageVisibility(View.VISIBLE);
        }
    }

    private void showAllowAudienceJoinTip() {
        // Only a webinar attendee who is outside both the waiting room and pre-meeting waiting
        // gets a 5-second toast. The view-started text needs viewing allowed and the meeting not
        // paused; otherwise it is the unable-to-view text.
        boolean isWebinarMode = ConfUIConfig.getInstance().getConfType() == ConfType.WEBINAR;
        boolean isAllowAudienceJoin = NativeSDK.getConfStateApi().getConfIsAllowAudienceJoin();
        boolean isConfPause = NativeSDK.getConfStateApi().getConfIsPaused();
        JoinStatusType joinStatus = NativeSDK.getConfStateApi().getJoinStatus();
        boolean isInWaitingRoom = (joinStatus == JoinStatusType.JOIN_STATUS_WAITINGROOM ||
                joinStatus == JoinStatusType.JOIN_STATUS_GUEST_WAITING_BEFORE_CONF);
        if (isWebinarMode && (NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_ATTENDEE) && !isInWaitingRoom) {
            String tipContent;
            if (isAllowAudienceJoin && !isConfPause) {
                tipContent = Utils.getResContext()
                        .getString(com.huawei.cloudlink.permission.R.string.hwmconf_webinar_attendee_view_start);
            } else {
                tipContent = Utils.getResContext()
                        .getString(com.huawei.cloudlink.permission.R.string.hwmconf_webinar_attendee_unable_view);
            }

            ToastBuilder.getInstance()
                    .setmContextReference(Utils.getApp())
                    .setmText(tipContent)
                    .setmDuration(5000)
                    .showToast();
        }
    }

    @Override
    public void onClickAudienceJoin() {
        HCLog.i(TAG, " onClickAudienceJoin ");
        boolean isAudienceJoin = NativeSDK.getConfStateApi().getConfIsAllowAudienceJoin();
        boolean isConfPause = NativeSDK.getConfStateApi().getConfIsPaused();
        String title = Utils.getResContext()
                .getString(com.huawei.cloudlink.permission.R.string.hwmconf_webinar_attendee_view_or_not);
        String message;
        if (isConfPause || !isAudienceJoin) {
            message = Utils.getResContext()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_webinar_attendee_view_after_start);
        } else {
            message = Utils.getResContext()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_webinar_unable_view_and_chat);
            title = Utils.getResContext()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_webinar_attendee_view_or_pause);
        }

        if (mInMeetingView != null) {
            mInMeetingView.showTitleDialog(title, message,
                    Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_dialog_cancle_btn_str),
                    (dialog, btn, which) -> {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    },
                    Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_dialog_confirm_btn_str),
                    (dialog, btn, which) -> {
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        // 控制是否允许观看
                        handleAudienceJoinBtnClicked();
                    });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeAllowRenameChange(final AllowRenameState allowRenameState) {
        HCLog.i(TAG, "subscribeAllowRenameChange isAllow : " + allowRenameState.isAllow());
        Activity curActivity = HCActivityManager.getInstance().getCurrentActivity();
        // The toast appears only while the in-meeting activity is current, so other screens do not
        // show it.
        if (mInMeetingView != null && (curActivity instanceof InMeetingActivity)) {
            String toast = Utils.getResContext().getString(allowRenameState.isAllow()
                    ? com.huawei.cloudlink.permission.R.string.hwmconf_allow_participant_rename
                    : com.huawei.cloudlink.permission.R.string.hwmconf_not_allow_participant_rename);
            mInMeetingView.showToast(toast, 2000, Gravity.CENTER);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeGoRouteOtherActivityNotify(GoRouteOtherActivityNotify notify) {
        // Network-break and control-timeout results route away with the meeting-ended message;
        // every other result routes away with no message.
        if (notify.getResult() == SDKERR.SDK_NO_STREAM_END_CONF_NET_BREAK.getValue()
                || notify.getResult() == SDKERR.SDK_CONFCTRL_TIMEOUT.getValue()) {
            goRouteOtherActivity(notify.getResult(), Utils.getResContext()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_is_ended));
        } else {
            goRouteOtherActivity(notify.getResult(), null);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscribeJoinConfFailedNotify(JoinConfFailedState state) {
        EventBus.getDefault().removeStickyEvent(state);
        boolean isConfExist = NativeSDK.getConfMgrApi().isInConf();
        boolean isCallExist = PrivateNativeSDK.getPrivateCallApi().isInCall();
        HCLog.i(TAG, " subscribeJoinConfFailedNotify isConfExist: " + isConfExist
                + " isCallExist: " + isCallExist);
        if (isConfExist || isCallExist) {
            return;
        }

        String err = ErrorMessageFactory.create(state.getResult());
        if (state.getResult() == SDKERR.SDK_CONFCTRL_TIMEOUT) {
            if (ConfUI.getInstance().getQuickFeedbackDialogStrategy().isShowQuickFeedbackDialog()) {
                showQuickFeedbackDialog(err);
            } else {
                goRouteOtherActivity(SDKERR.SDK_CONFCTRL_TIMEOUT.getValue(), state.getDesc());
            }
            return;
        }

        // Other errors with a message show the failure dialog. Without a message the code routes
        // away directly with the state's result and description.
        if (!TextUtils.isEmpty(err)) {
            HCLog.i(TAG, " subscribeJoinConfFailedNotify err " + err);
            ConfUI.getInstance().getInMeetingDifferenceHandle().dealAnonymouseErrorInfo(true);
            showJoinConfFailedDialog(state, err);
            return;
        }

        goRouteOtherActivity(state.getResult().getValue(), state.getDesc());
    }

    private void showJoinConfFailedDialog(JoinConfFailedState state, String err) {
        if (mInMeetingView == null) {
            return;
        }

        // An online-conference-in-communal result routes away silently with result 0.
        if (state.getResult() == SDKERR.CMS_ONLINE_CONF_IN_COMMUNAL) {
            goRouteOtherActivity(0, null);
        } else {
            List<SDKERR> showErrList = new ArrayList<>();
            showErrList.add(SDKERR.CMS_CONF_NOT_ALLOW_ANONYMOUS);
            showErrList.add(SDKERR.CMS_CONF_ONLY_ALLOW_USER_IN_ORG);
            showErrList.add(SDKERR.CMS_CONF_ONLY_ALLOW_USER_INVITED);
            showErrList.add(SDKERR.CMS_MMR_PARTICIPANT_REACH_MAX_NUM);
            showErrList.add(SDKERR.CMS_CONF_ONLY_ALLOW_USER_INVITED_AND_USER_IN_ORG);

            // The login offer needs all three conditions: an anonymous join, one of the five
            // access errors listed above, and the app's package name matching the checked one.
            // Otherwise a single acknowledge button leaves through doLeaveConf.
            boolean needShowLogin = ConfRouter.ACTION_ANONYMOUS_JOIN_CONF.equals(ConfRouter.getJoinConfType())
                    && showErrList.contains(state.getResult())
                    && Utils.getApp().getPackageName().equals("com.huawei.CloudLink");
            if (needShowLogin) {
                mInMeetingView.showBaseDialog(err,
                        Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_dialog_cancle_btn_str),
                        (dialog, btn, which) -> {
                            doLeaveConf(dialog);
                        }, Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_goto_login),
                        (dialog, btn, which) -> {
                            mInMeetingView.goRouteLoginActivity();
                        });
            } else {
                mInMeetingView.showAlertDialog(err, Utils.getResContext()
                                .getString(com.huawei.cloudlink.permission.R.string.hwmconf_conflict_i_know),
                        false, 3, (dialog, button, which) -> {
                            doLeaveConf(dialog);
                        });
            }
        }
    }

    private void showQuickFeedbackDialog(String err) {
        // Appends the feedback tip to the error. Cancel routes away; confirm opens ConfUI's
        // feedback dialog, and both of its callbacks route away with the meeting-ended message. An
        // empty error shows nothing and does not route away.
        if (!TextUtils.isEmpty(err)) {
            String timeOutMsg = err + Utils.getResContext()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_app_feedback_message_tips);
            HCLog.i(TAG, " showQuickFeedbackDialog err " + timeOutMsg);
            ConfUI.getInstance().getInMeetingDifferenceHandle().dealAnonymouseErrorInfo(true);
            if (mInMeetingView != null) {
                mInMeetingView.showBaseDialog(timeOutMsg,
                        Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_app_cancel), (dialog, btn, which) ->
                                goRouteOtherActivity(SDKERR.SDK_CONFCTRL_TIMEOUT.getValue(), Utils.getResContext()
                                        .getString(com.huawei.cloudlink.permission.R.string.hwmconf_is_ended)),
                        Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_dialog_confirm_btn_str), (dialog, btn, which) -> {
                            ConfUI.getInstance().getQuickFeedbackDialogStrategy().showQuickFeedbackDialog(mInMeetingView.getActivity(), timeOutMsg,
                                    () -> goRouteOtherActivity(SDKERR.SDK_CONFCTRL_TIMEOUT.getValue(), Utils.getResContext()
                                            .getString(com.huawei.cloudlink.permission.R.string.hwmconf_is_ended)),
                                    () -> goRouteOtherActivity(SDKERR.SDK_CONFCTRL_TIMEOUT.getValue(), Utils.getResContext()
                                            .getString(com.huawei.cloudlink.permission.R.string.hwmconf_is_ended)));
                            dialog.dismiss();
                        });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeApplicationState(ApplicationState applicationState) {
        // Ignored unless the meeting is connected. BACKGROUND marks the view for restore, and any
        // other state runs the foreground restore.
        if (!NativeSDK.getConfStateApi().getConfIsConnected()) {
            return;
        }
        if (applicationState.getState() == ApplicationState.State.BACKGROUND) {
            handleEnterBackground();
        } else {
            handleEnterForeground();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeDataShareState(DataShareState dataShareState) {
        HCLog.i(TAG, " subscribeDataShareState dataShareState " + dataShareState.getState().name());
        // Share start clears the speaker tip and share stop restores it from the current speaker
        // list; other states do nothing.
        if (dataShareState.getState() == DataShareState.State.START) {
            setSpeakerBottomTips(null);
        } else if (dataShareState.getState() == DataShareState.State.STOP) {
            List<ConfSpeaker> onTvWallSpeaker = NativeSDK.getConfStateApi().getSpeakerList();
            setSpeakerBottomTips(onTvWallSpeaker);
        }
    }

    @Override
    public void viewDataChanged(int dataId, Object data) {
        // Only id 400011, the one registered in registerListenerService, is handled, and its
        // payload must be a WatchInfoModel.
        if (dataId == 400011) {
            if (data instanceof WatchInfoModel) {
                handleWatch((WatchInfoModel) data);
            } else {
                HCLog.e(TAG, "receive CONF_HANDLE_WATCH, obj is not WatchInfoModel:" + data);
            }
        } else {
            HCLog.e(TAG, "viewDataChanged, may miss handle this msg, indKey is " + dataId);
        }
    }

    @Override
    public void registerListenerService() {
        HCLog.i(TAG, " registerListenerService " + this);
        // Registers for id 400011 only; unRegisterListenService removes this observer again.
        ConfMsgHandler.getInstance().registerObserver(400011, this);
    }

    @Override
    public void unRegisterListenService() {
        HCLog.i(TAG, " unRegisterListenService " + this);
        ConfMsgHandler.getInstance().unregistDataChangeListenerObj(this);
    }

    /**
     * Second control listener, registered and removed together with mConfCtrlNotifyCallback. A
     * connected breakout meeting re-enables the toolbar.
     */
    public ConfCtrlNotifyCallback confCtrlNotifyCallback = new ConfCtrlNotifyCallback() {
        @Override
        public void onBreakoutConfConnectedNotify(ConfConnectedInfo joinResultInfo) {
            HCLog.i(TAG, "onBreakoutConfConnectedNotify");
            if (mInMeetingView != null) {
                mInMeetingView.setConfToolbarEnable(true);
            }
        }
    };
}
