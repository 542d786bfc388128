/*
 * Drives the screen of a one-to-one call. It turns private-call SDK notifications, EventBus events
 * and ConfMsgHandler data changes into visibility, orientation, audio-route and button updates on
 * the InMeetingView passed to the constructor. addListener registers the SDK callbacks, the
 * data-change keys and the EventBus subscriptions, and removeListener undoes each one. The
 * InitData methods build the incoming, outgoing, CTD or returning screen from an Intent, while
 * accept, reject, end and the audio/video switches go through the private call API with
 * SdkCallback results. One scheduled executor, shared by startTimer and stopCallTimer, refreshes
 * the elapsed-time label every second until a conference connects or destroy runs.
 */
package com.huawei.hwmconf.presentation.interactor;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;

import com.huawei.cloudlink.permission.R;
import com.huawei.clpermission.CLPPermissionGrentListener;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.eventbus.CallReachableEvent;
import com.huawei.hwmconf.presentation.eventbus.NsdkEvent;
import com.huawei.hwmconf.presentation.model.CallInfoModel;
import com.huawei.hwmconf.presentation.util.ForegroundServiceUtil;
import com.huawei.hwmconf.presentation.util.MediaUtil;
import com.huawei.hwmconf.presentation.util.PermissionUtil;
import com.huawei.hwmconf.presentation.util.PreMeetingCheck;
import com.huawei.hwmconf.presentation.view.InMeetingView;
import com.huawei.hwmconf.presentation.view.floatwindow.FloatWindowsManager;
import com.huawei.hwmconf.presentation.view.fragment.BaseFragment;
import com.huawei.hwmconf.sdk.common.IViewDataObserver;
import com.huawei.hwmconf.sdk.model.device.RenderManager;
import com.huawei.hwmconf.sdk.util.BaseDateUtil;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.eventbus.ApplicationState;
import com.huawei.hwmfoundation.utils.AntiHijackingUtil;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.ConfMgrNotifyCallback;
import com.huawei.hwmsdk.callback.simple.PrivateConfCallNotifyCallback;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.AudioIOType;
import com.huawei.hwmsdk.enums.AudioRouteType;
import com.huawei.hwmsdk.enums.CallType;
import com.huawei.hwmsdk.enums.DeviceStatus;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.enums.VideoWndDisplayMode;
import com.huawei.hwmsdk.model.result.AcceptCallInfo;
import com.huawei.hwmsdk.model.result.AcceptCallResultInfo;
import com.huawei.hwmsdk.model.result.AttendeeInfo;
import com.huawei.hwmsdk.model.result.CallRecordInfo;
import com.huawei.hwmsdk.model.result.ConfConnectedInfo;
import com.huawei.hwmsdk.model.result.SwitchCallTypeParamInfo;
import com.huawei.hwmsdk.model.result.SwitchCallTypeResultInfo;
import com.huawei.hwrouter.audiorouter.HWAudioManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements IViewDataObserver so that ConfMsgHandler can deliver keyed data changes to
 * viewDataChanged, but only after registerListenerService has registered this object for those
 * keys.
 */
public class CallHelperImpl implements CallHelper, IViewDataObserver {
    public static final String TAG = CallHelperImpl.class.getSimpleName();

    /**
     * startTimer creates this lazily, and stopCallTimer shuts it down and sets it to null. A null
     * value therefore means no timer is running, and the next startTimer after a stop builds a
     * fresh executor.
     */
    public ScheduledExecutorService service;

    /**
     * Set by the constructor and cleared by destroy. SDK callbacks and delayed handler posts can
     * still run after destroy, which is why most handlers test this for null before touching the
     * UI.
     */
    public InMeetingView mInMeetingView;

    /**
     * Holds the connected flag and the display name that video calls pass to
     * mInMeetingView.updateCallInfo. destroy sets it to null, so it must not be used after that.
     */
    public CallInfoModel callInfoModel = new CallInfoModel();

    // 切换视频时间记录
    public long lastTransToVideoMs = 0L;

    // 离开通话界面时，是否需要显示浮窗
    public boolean isNeedCreateFloat = false;

    // 是否自动接听电话
    public boolean mAutoAccept = false;
    /**
     * addListener registers this with the private call API and removeListener removes it. Each
     * notification is forwarded to one private handler, so all UI work for the call-to-conference
     * change, the call-type change and the connection happens in those handlers.
     */
    public PrivateConfCallNotifyCallback privateConfCallNotifyCallback = new PrivateConfCallNotifyCallback() {
        @Override
        public void onCallTransToConfNotify(ConfConnectedInfo confConnectedInfo) {
            // Its ConfConnectedInfo argument is not used; the conference layout is built from the
            // view's own state.
            handleCallTransToConfNotify();
            HCLog.i(TAG, "call to conf");
        }

        @Override
        public void onCallSessionModifyNotify(CallType callType) {
            handleCallSessionModify(callType);
        }

        @Override
        public void onCallConnectedNotify(CallRecordInfo callRecordInfo) {
            handleCallConnected();
        }
    };

    /**
     * Only stores the view. Nothing is registered here, so addListener must run before any SDK or
     * EventBus notification can reach this object.
     */
    public CallHelperImpl(InMeetingView inMeetingView) {
        mInMeetingView = inMeetingView;
    }

    /**
     * 设置接收方是否自动接听
     */
    private void handleAutoAccept(boolean isVideo) {
        // A true auto-answer flag from the incoming intent makes the accept get posted to the
        // global handler at once. Otherwise the business config decides, and if it answers true
        // the accept runs after a 500 ms delay on the same handler. A config error is only logged,
        // so the call keeps ringing for a manual answer.
        if (mAutoAccept) {
            ConfMsgHandler.getInstance().getGlobalHandler().post(() -> acceptCall(isVideo));
            return;
        }
        HWMBizSdk.getPrivateConfigApi().isAutoAccept()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(isAutoAccept -> {
                if (isAutoAccept) {
                    ConfMsgHandler.getInstance().getGlobalHandler().postDelayed(() -> acceptCall(isVideo), 500);
                }
            }, throwable -> HCLog.e(TAG, throwable.toString()));
    }

    /**
     * Runs when the SDK reports the call connected, and also from returnCallInitData. It stops the
     * ring player even when there is no view. With a view it marks the model connected, starts the
     * elapsed-time timer and lays out the video or audio page. The mic, speaker and share settings
     * shared by both pages come last.
     */
    private void handleCallConnected() {
        MediaUtil.getInstance().stopPlayer();
        if (mInMeetingView != null) {
            callInfoModel.setCallConnected(true);
            updateCallInfo();
            startTimer();

            // The route is read once and reused for both the proximity check and the speaker
            // button, so the two agree even if the route changes during this method.
            AudioRouteType route = NativeSDK.getDeviceMgrApi().getAudioRoute();
            if (PrivateNativeSDK.getPrivateCallApi().isVideoCall()) {
                // Sends data-change key 400012 with no payload before the remote surface is bound
                // to the large render index.
                ConfMsgHandler.getInstance().noticeDataChange(400012, null);
                updateRemoteCallView();
                mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                mInMeetingView.setConfToolbarEnable(true);
                mInMeetingView.setToolbarVisibility(View.VISIBLE);
                mInMeetingView.enableOrientationListener(true);
                mInMeetingView.updateCameraBtn(NativeSDK.getDeviceMgrApi().getCameraState() == DeviceStatus.DEVICE_ON);
                // The camera button stays disabled whenever the low-video-bandwidth option is set.
                // Its on/off image still reflects the real camera state from the line above.
                if (!ConfUIConfig.getInstance().isLowVideoBw()) {
                    mInMeetingView.setCameraBtnEnable(true);
                } else {
                    mInMeetingView.setCameraBtnEnable(false);
                }
                mInMeetingView.setSpeakerBtnVisibility(View.GONE, View.VISIBLE);
            } else {
                // 音频呼叫页面配置
                mInMeetingView.reloadAudioCallPageMenu();
                mInMeetingView.setExitBtnVisibility(View.VISIBLE);
                mInMeetingView.setMicBtnEnable(true);

                // Audio calls lock phones to portrait, while tablets follow the sensor. The
                // orientation listener is turned off in both cases.
                if (!LayoutUtil.isTablet(Utils.getApp())) {
                    mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
                mInMeetingView.enableOrientationListener(false);
                mInMeetingView.setAudioCallDesc(R.string.hwmconf_in_calling_fixed);
                mInMeetingView.setAudioCallPageVisibility(View.VISIBLE);
                mInMeetingView.setToolbarVisibility(View.GONE);
                // 更新按钮隐藏显示
                if (ConfUIConfig.getInstance().isEncryptCall()) {
                    mInMeetingView.setTransVideoBtnVisibility(View.GONE);
                    mInMeetingView.setParticipantBtnVisibility(View.GONE, false);
                    mInMeetingView.showEncryptCallInfo(Utils.getResContext().getString(R.string.hwmconf_audio_encryption_connected));
                } else {
                    mInMeetingView.setTransVideoBtnVisibility(View.VISIBLE);
                    mInMeetingView.setInviteBtnVisibility(View.VISIBLE);
                    mInMeetingView.setParticipantBtnVisibility(View.VISIBLE, false);
                    mInMeetingView.showEncryptCallInfo("");
                }

                // Proximity monitoring is set up only when audio is not on the loudspeaker route.
                // For example, an earpiece or headset route gets it and the loudspeaker does not.
                if (route != AudioRouteType.AUDIO_ROUTE_SPEAK) {
                    mInMeetingView.configProximityMonitoring();
                }
            }

            mInMeetingView.setShareBtnVisibility(View.GONE);
            // The mic button receives the inverted SDK mic state.
            mInMeetingView.updateMicBtn(!NativeSDK.getDeviceMgrApi().getMicState());
            mInMeetingView.updateSpeakerBtn(route);

            // 当前如果是CTD呼叫，则隐藏呼叫中菜单
            if (PrivateNativeSDK.getPrivateCallApi().isCTDCall()) {
                mInMeetingView.hideCTDMenu();
            }
        }
    }

    /**
     * Runs when the SDK reports a change of call type. VIDEO rebuilds the toolbar, shows only the
     * large video and stops proximity monitoring; any other type goes back to the audio page and
     * clears the video page. startTimer is called on every change: it reuses an existing executor
     * but schedules another repeating task on it.
     */
    private void handleCallSessionModify(CallType callType) {
        HCLog.i(TAG, " handleCallSessionModify callType: " + callType);
        if (mInMeetingView != null) {
            updateCallInfo();
            startTimer();

            if (callType == CallType.VIDEO) {
                mInMeetingView.reloadToolbarMenu();
                ConfMsgHandler.getInstance().noticeDataChange(400012, null);
                mInMeetingView.setSpeakerBtnVisibility(View.GONE, View.VISIBLE);
                mInMeetingView.setToolbarVisibility(View.VISIBLE);
                mInMeetingView.setConfToolbarEnable(true);
                mInMeetingView.switchOnlyLargeVideo();
                mInMeetingView.setAudioCallPageVisibility(View.GONE);
                mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                mInMeetingView.enableOrientationListener(true);
                mInMeetingView.unRegisterProximityMonitoring();
            } else {
                // Hidden first, so a dialog opened during the video phase does not stay over the
                // audio page.
                mInMeetingView.setPopupDialogHidden();
                // 音频呼叫页面配置
                mInMeetingView.reloadAudioCallPageMenu();
                if (!LayoutUtil.isTablet(Utils.getApp())) {
                    mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
                mInMeetingView.enableOrientationListener(false);
                mInMeetingView.setToolbarVisibility(View.GONE);
                mInMeetingView.setAudioCallPageVisibility(View.VISIBLE);

                mInMeetingView.setTransVideoBtnVisibility(View.VISIBLE);
                mInMeetingView.setInviteBtnVisibility(View.VISIBLE);

                // After the video page is cleared, the speaker test decides between proximity
                // monitoring when the speaker is off and, if the SDK no longer reports a video
                // call, one toggle through changeSpeaker when the speaker is on.
                mInMeetingView.clearVideoPage();
                boolean isSpeakerOpen = NativeSDK.getDeviceMgrApi().getAudioRoute() == AudioRouteType.AUDIO_ROUTE_SPEAK;
                if (!isSpeakerOpen) {
                    mInMeetingView.configProximityMonitoring();
                }

                if (!PrivateNativeSDK.getPrivateCallApi().isVideoCall()) {
                    if (isSpeakerOpen) {
                        mInMeetingView.changeSpeaker();
                    }
                }
            }

            mInMeetingView.setShareBtnVisibility(View.GONE);
            mInMeetingView.updateMicBtn(!NativeSDK.getDeviceMgrApi().getMicState());
            // The route is read again rather than reusing isSpeakerOpen, so the button shows the
            // route as it stands after any changeSpeaker call above.
            mInMeetingView.updateSpeakerBtn(NativeSDK.getDeviceMgrApi().getAudioRoute());
        }
    }

    /**
     * The window-switched flag is reset even when the view is gone. With a view, the participant
     * and leave buttons get their conference image and texts, the view rebuilds itself as a
     * conference UI, and the lock-screen display set by the InitData methods through
     * setFrontToLock is released.
     */
    private void handleCallTransToConfNotify() {
        HCLog.i(TAG, " handleCallTransToConfNotify ");
        ConfUIConfig.getInstance().setWindowSwitched(false);
        if (mInMeetingView != null) {
            mInMeetingView.setParticipantBtnImg(com.huawei.hwmmobileconfui.R.drawable.hwmconf_toolbar_btn_participant);
            mInMeetingView.setParticipantBtnText(Utils.getResContext().getString(R.string.hwmconf_toolbar_btn_participant_str));
            mInMeetingView.setLeaveBtnText(Utils.getResContext().getString(R.string.hwmconf_topbar_btn_leave));
            mInMeetingView.transCallToConfUI();
            LayoutUtil.releaseFrontToLock(mInMeetingView.getActivity());
        }
    }

    /**
     * Sets isNeedRestoreView only when float-window permission is granted. Without that
     * permission, handleEnterForeground later returns without restoring anything.
     */
    private void handleEnterBackground() {
        HCLog.i(TAG, " handleEnterBackground ");
        if (!FloatWindowsManager.getInstance().checkPermission(Utils.getApp())) {
            return;
        }

        isNeedRestoreView = true;
    }

    // 前台时，需要把小窗口切换到大窗口，
    public boolean isNeedRestoreView = false;
    /**
     * Restores the fragment view at most once per background/foreground cycle, and only for video
     * calls. The flag is cleared before the fragment lookup, so a missing fragment means this
     * cycle is skipped rather than retried later.
     */
    private void handleEnterForeground() {
        HCLog.i(TAG, " handleEnterForeground ");
        if (!PrivateNativeSDK.getPrivateCallApi().isVideoCall()) {
            return;
        }
        if (mInMeetingView == null) {
            return;
        }

        if (!isNeedRestoreView) {
            return;
        }
        isNeedRestoreView = false;

        BaseFragment baseFragment = mInMeetingView.getCurrentFragment();
        if (baseFragment == null) {
            return;
        }
        // restoreView is bracketed by controlRender(1, false) before it and controlRender(1, true)
        // after it, and that order must be kept.
        RenderManager.getIns().controlRender(1, false);
        baseFragment.restoreView();
        RenderManager.getIns().controlRender(1, true);
    }

    /**
     * viewDataChanged calls this for key 400005. It rebinds the remote large surface in the same
     * way as updateRemoteCallView, but only while the SDK reports a call in progress.
     */
    private void handleRefreshRemoteView() {
        HCLog.i(TAG, " call handleRefreshRemoteView ");

        if (PrivateNativeSDK.getPrivateCallApi().isInCall()) {
            int index = RenderManager.getIns().getRemoteLargeRenderIndex();
            RenderManager.getIns().updateVideoWindow(0, index, RenderManager.getIns().getSurfaceViewFromIndex(index),
                    VideoWndDisplayMode.VIDEO_WND_DISPLAY_AUTO_ADAPT);
        }
    }

    /**
     * Does nothing when the network check fails. The camera flag is true only with camera
     * permission and the camera device on, and the mic flag is the current SDK mic state. Both
     * results go to the shared success and failure handlers.
     */
    private void handleSwitchToAudio(Boolean isNetOk) {
        if (isNetOk) {
            boolean isCamOn = PermissionUtil.hasPermission("CAMERA_PERMISSION") &&
                    NativeSDK.getDeviceMgrApi().getCameraState() == DeviceStatus.DEVICE_ON;
            // 转纯音频
            SwitchCallTypeParamInfo switchCallTypeParamInfo = new SwitchCallTypeParamInfo()
                    .setIsCamOn(isCamOn)
                    .setIsMicOn(NativeSDK.getDeviceMgrApi().getMicState());
            PrivateNativeSDK.getPrivateCallApi().switchCallType(switchCallTypeParamInfo,
                    new SdkCallback<SwitchCallTypeResultInfo>() {
                        @Override
                        public void onSuccess(SwitchCallTypeResultInfo switchCallTypeResultInfo) {
                            switchCallTypeSuccess();
                        }

                        @Override
                        public void onFailed(SDKERR sdkerr) {
                            switchCallTypeFailed(sdkerr);
                        }
                    });
        }
    }

    /**
     * Blocks further video requests and stamps lastTransToVideoMs before asking for the
     * front-camera permission, so switchToVideo rejects repeated taps while the dialog is open. A
     * grant sends the switch with the camera on. A denial only allows requests again and leaves
     * the timestamp as it is.
     */
    private void handleSwitchToVideo(Boolean isNetOk) {
        if (isNetOk) {
            ConfUIConfig.getInstance().setCanAddVideoRequest(false);
            lastTransToVideoMs = System.currentTimeMillis();
            // 转视频呼叫
            PermissionUtil.checkAndRequestPermission(mInMeetingView.getActivity(), "FRONT_CAMERA_PERMISSION",
                    new CLPPermissionGrentListener() {
                        @Override
                        public void onGrant() {
                            SwitchCallTypeParamInfo switchCallTypeParamInfo = new SwitchCallTypeParamInfo()
                                    .setIsCamOn(true)
                                    .setIsMicOn(NativeSDK.getDeviceMgrApi().getMicState());
                            PrivateNativeSDK.getPrivateCallApi().switchCallType(switchCallTypeParamInfo,
                                    new SdkCallback<SwitchCallTypeResultInfo>() {
                                        @Override
                                        public void onSuccess(SwitchCallTypeResultInfo switchCallTypeResultInfo) {
                                            switchCallTypeSuccess();
                                        }

                                        @Override
                                        public void onFailed(SDKERR sdkerr) {
                                            switchCallTypeFailed(sdkerr);
                                        }
                                    });

                            // The 2000 ms toast appears as soon as the request is sent, without
                            // waiting for the SDK result.
                            if (mInMeetingView != null) {
                                mInMeetingView.showToast(Utils.getResContext().getString(R.string.hwmconf_change_vidio_info),
                                        2000, Gravity.CENTER);
                            }
                        }

                        @Override
                        public void onDeny() {
                            ConfUIConfig.getInstance().setCanAddVideoRequest(true);
                        }
                    });
        }
    }

    /**
     * 开启麦克风
     */
    private void requestMicPermission(boolean isAudioGranted) {
        // Receives the audio-permission state sampled in doAcceptCall, and does nothing if
        // permission was already held. A late grant enables audio input and unmutes through a new
        // InMeetingHelperImpl. In a conference with a non-empty attendee list this goes through
        // the conference helper; otherwise it goes through the local device helper.
        if (!isAudioGranted) {
            PermissionUtil.checkAndRequestPermission(mInMeetingView.getActivity(), "AUDIO_PERMISSION",
                    new CLPPermissionGrentListener() {
                        @Override
                        public void onGrant() {
                            HCLog.i(TAG, "checkAndRequestPermission audio granted");
                            NativeSDK.getDeviceMgrApi().enableLocalAudio(AudioIOType.AUDIO_IO_TYPE_INPUT, true);
                            List<AttendeeInfo> attendeeList = NativeSDK.getConfStateApi().getAttendeeList();
                            InMeetingHelperImpl inMeetingHelper = new InMeetingHelperImpl(mInMeetingView);
                            if (NativeSDK.getConfMgrApi().isInConf() && attendeeList != null && attendeeList.size() != 0) {
                                inMeetingHelper.getConfHelper().muteSelf(false);
                            } else {
                                inMeetingHelper.getDeviceHelper().setLocalMicMute(false);
                            }
                        }

                        @Override
                        public void onDeny() {
                            HCLog.e(TAG, "checkAndRequestPermission onDeny");
                        }
                    });
        }
    }

    /**
     * The pool thread posts a tick every second to the global handler, so each view update runs on
     * that handler's thread. A tick is skipped while there is no view, no call info or no call in
     * progress. Each call schedules one more repeating task, even when the executor already
     * exists.
     */
    private void startTimer() {
        if (service == null) {
            service = Executors.newScheduledThreadPool(1);
        }
        service.scheduleAtFixedRate(
                () -> ConfMsgHandler.getInstance().getGlobalHandler().post(() -> {
                    if (mInMeetingView == null || PrivateNativeSDK.getPrivateCallApi().getCallInfo() == null) {
                        return;
                    }
                    if (!PrivateNativeSDK.getPrivateCallApi().isInCall()) {
                        return;
                    }
                    // Shows whole seconds since the ConfUIConfig start time. For example, a start
                    // 75 500 ms ago gives 75, because integer division drops the 500 ms, and
                    // BaseDateUtil formats that value.
                    long timeStamp = (System.currentTimeMillis() - ConfUIConfig.getInstance().getStartTime()) / 1000;
                    mInMeetingView.setAudioCallDesc(BaseDateUtil.formatTimeFString(timeStamp));
                }),
                0,
                1,
                TimeUnit.SECONDS);
    }

    /**
     * Called from destroy and when a conference connects. shutdown stops the periodic tasks of
     * this executor. A tick already posted to the handler can still run once, and its guards cover
     * a cleared view.
     */
    private void stopCallTimer() {
        if (service != null) {
            service.shutdown();
            service = null;
        }
    }

    /**
     * Used for failed switches in both directions. It allows requests again and resets
     * lastTransToVideoMs to 0, so switchToVideo's 2000 ms guard passes at once. The same
     * rejected-to-video tip is shown whichever direction failed.
     */
    private void switchCallTypeFailed(SDKERR retCode) {
        HCLog.i(TAG, " switchCallTypeFailed retCode: " + retCode);
        ConfUIConfig.getInstance().setCanAddVideoRequest(true);
        lastTransToVideoMs = 0L;

        if (mInMeetingView != null) {
            mInMeetingView.showToast(Utils.getResContext().getString(R.string.hwmconf_switch_to_video_rejected_tip),
                    2000, Gravity.CENTER);
        }
    }

    /**
     * No layout work here. The page for the new call type is built in handleCallSessionModify when
     * the SDK sends that notification.
     */
    private void switchCallTypeSuccess() {
        HCLog.i(TAG, " switchCallTypeSuccess ");
        ConfUIConfig.getInstance().setCanAddVideoRequest(true);
    }

    /**
     * Video calls put the record name into the model and pass the whole model to the view, while
     * audio calls set the title and avatar directly. Neither the view nor the record model is
     * null-checked here, so each caller checks the view first.
     */
    private void updateCallInfo() {
        if (PrivateNativeSDK.getPrivateCallApi().isVideoCall()) {
            callInfoModel.setCallName(ConfUIConfig.getInstance().getCallRecordModel().getName());
            mInMeetingView.updateCallInfo(callInfoModel);
        } else {
            mInMeetingView.setAudioCallTitle(ConfUIConfig.getInstance().getCallRecordModel().getName());
            mInMeetingView.setAudioCallAvatar(ConfUIConfig.getInstance().getCallRecordModel().getAvatar());
        }
    }

    /**
     * Binds the surface of the remote large render index to window 0 in auto-adapt mode. Used on
     * connection; handleRefreshRemoteView repeats this with an in-call check.
     */
    private void updateRemoteCallView() {
        int index = RenderManager.getIns().getRemoteLargeRenderIndex();
        RenderManager.getIns().updateVideoWindow(0, index,
                RenderManager.getIns().getSurfaceViewFromIndex(index), VideoWndDisplayMode.VIDEO_WND_DISPLAY_AUTO_ADAPT);
    }

    /**
     * @param isAcceptVideo 是否接收视频，false时接收音频
     */
    @Override
    public void acceptCall(boolean isAcceptVideo) {
        // If the call has already ended, this routes away and returns. Otherwise the
        // accept-or-reject choice goes to the incoming-call difference handler, whose callback
        // runs doAcceptCall with the same video flag or calls rejectCall.
        HCLog.i(TAG, " acceptCall isVideo: " + isAcceptVideo);
        if (!PrivateNativeSDK.getPrivateCallApi().isInCall()) {
            HCLog.e(TAG, " acceptCall call is not exist ");
            ConfUI.getInstance().getConfDifferenceHandle()
                .goRouteAfterCallEnded(mInMeetingView, 0);
            return;
        }

        ConfUI.getCallOrConfAcceptDifferenceHandle()
            .dealInComingCall(accept -> {
                if (accept) {
                    doAcceptCall(isAcceptVideo);
                } else {
                    rejectCall();
                }
            });
    }

    @Override
    public void addListener() {
        HCLog.i(TAG, " addListener " + this);
        PrivateNativeSDK.getPrivateCallApi().addPrivateCallNotifyCallback(privateConfCallNotifyCallback);

        // mConfMgrNotifyCallback is declared further down, but field initializers run during
        // construction, so it is already set when this method can be called.
        NativeSDK.getConfMgrApi().addConfMgrNotifyCallback(mConfMgrNotifyCallback);

        registerListenerService();
        EventBus.getDefault().register(this);
    }

    @Override
    public void destroy() {
        if (mInMeetingView != null) {
            LayoutUtil.releaseFrontToLock(mInMeetingView.getActivity());
        }
        stopCallTimer();

        // exit sets this flag just before finishOrGoHome, so the float window appears only when
        // the screen was closed through exit.
        if (isNeedCreateFloat) {
            FloatWindowsManager.getInstance().showFloatWindow();
            isNeedCreateFloat = false;
        } else {
            HCLog.i(TAG, "not NeedCreateFloat");
        }

        mInMeetingView = null;
        callInfoModel = null;
    }

    /**
     * The camera is requested on only for a video accept with camera permission. The mic flag
     * follows audio permission, and the same value later tells requestMicPermission whether to
     * ask. The ring player stops right after the request is sent, without waiting for the result.
     */
    public void doAcceptCall(boolean isAcceptVideo) {
        boolean isCamOn = isAcceptVideo && PermissionUtil.hasCamPermission();
        boolean isMicOn = PermissionUtil.hasPermission("AUDIO_PERMISSION");
        AcceptCallInfo info = new AcceptCallInfo()
                .setIsCamOn(isCamOn)
                .setIsMicOn(isMicOn)
                .setIsVideo(isAcceptVideo);
        PrivateNativeSDK.getPrivateCallApi().acceptCall(info,
                new SdkCallback<AcceptCallResultInfo>() {
                    @Override
                    public void onSuccess(AcceptCallResultInfo acceptCallResultInfo) {
                        HCLog.i(TAG, " acceptCall Success ");
                        if (mInMeetingView != null) {

                            mInMeetingView.setIncomingPageVisibility(View.GONE);
                            // The route and headset state are read once on success and drive the
                            // route correction below. A Bluetooth or wired headset both count.
                            boolean isSpeakerOpen = NativeSDK.getDeviceMgrApi().getAudioRoute() == AudioRouteType.AUDIO_ROUTE_SPEAK;
                            boolean isWiredHeadsetOn = HWAudioManager.getInstance().isBluetoothHeadSetConnected()
                                    || HWAudioManager.getInstance().isWireHeadSetConnected();

                            // Runs before the layout, so any permission dialog opens over the page
                            // being built.
                            requestMicPermission(isMicOn);

                            if (isAcceptVideo) {
                                mInMeetingView.setSpeakerBtnVisibility(View.GONE, View.VISIBLE);
                                mInMeetingView.switchOnlyLargeVideo();
                                mInMeetingView.setToolbarVisibility(View.VISIBLE);
                                mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                                mInMeetingView.setConfToolbarEnable(false);
                                mInMeetingView.enableOrientationListener(true);
                                HCLog.i(TAG, "is video call, isSpeaker:" + isSpeakerOpen);
                                // Video accept: if a headset is connected while the route is
                                // loudspeaker, changeAudioRouter is called once to leave the
                                // loudspeaker.
                                if (isWiredHeadsetOn && isSpeakerOpen) {
                                    NativeSDK.getDeviceMgrApi().changeAudioRouter();
                                    HCLog.i(TAG, "is video call need switch");
                                }
                            } else {
                                // 音频呼叫页面配置
                                mInMeetingView.reloadAudioCallPageMenu();
                                if (!LayoutUtil.isTablet(Utils.getApp())) {
                                    mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                } else {
                                    mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                                }
                                mInMeetingView.enableOrientationListener(false);
                                mInMeetingView.setAudioCallPageVisibility(View.VISIBLE);
                                mInMeetingView.setToolbarVisibility(View.GONE);
                                if (ConfUIConfig.getInstance().getCallRecordModel() != null) {
                                    mInMeetingView.setAudioCallTitle(ConfUIConfig.getInstance().getCallRecordModel().getName());
                                    mInMeetingView.setAudioCallAvatar(ConfUIConfig.getInstance().getCallRecordModel().getAvatar());
                                }
                                HCLog.i(TAG, "is audio call, isSpeaker:" + isSpeakerOpen);
                                // Audio accept: a loudspeaker route is always changed on phones,
                                // but on tablets only when a headset is connected. For example, a
                                // tablet with no headset keeps the loudspeaker.
                                if (isSpeakerOpen && (!LayoutUtil.isTablet(Utils.getApp()) || isWiredHeadsetOn)) {
                                    // 手机模式、音频呼叫会打开外放，需要切换到听筒
                                    NativeSDK.getDeviceMgrApi().changeAudioRouter();
                                    HCLog.i(TAG, "is audio call need switch to handset");
                                }
                            }
                            // Read after any route change above, so the button shows the final
                            // route.
                            mInMeetingView.updateSpeakerBtn(NativeSDK.getDeviceMgrApi().getAudioRoute());
                            mInMeetingView.setShareBtnVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailed(SDKERR sdkerr) {
                        HCLog.e(TAG, " acceptCall onFailed: " + sdkerr);
                        // A failed accept ends the call through rejectCall, which also routes
                        // away, but only while the view still exists.
                        if (mInMeetingView != null) {
                            rejectCall();
                        }
                    }
                });

        MediaUtil.getInstance().stopPlayer();
    }

    /**
     * 挂断当前电话
     */
    @Override
    public void endCall() {
        // Returns early without a view, so a delayed call after destroy does nothing. Otherwise it
        // clears encryption, allows video requests again, stops ringing and asks the SDK to end
        // the call without waiting for the result. It then stops the foreground service, marks
        // that no call is current and routes away.
        if (mInMeetingView == null) {
            HCLog.e(TAG, " onClickLeaveCall mInMeetingView is null ");
            return;
        }

        ConfUIConfig.getInstance().setEncryptCall(false);
        ConfUIConfig.getInstance().setCanAddVideoRequest(true);

        MediaUtil.getInstance().stopPlayer();

        PrivateNativeSDK.getPrivateCallApi().endCall(new SdkCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                HCLog.i(TAG, "endCall onSuccess");
            }

            @Override
            public void onFailed(SDKERR sdkerr) {
                HCLog.i(TAG, "endCall onFailed: " + sdkerr);
            }
        });

        ForegroundServiceUtil.stopForegroundService(Utils.getApp(), false);
        ConfUI.getInstance().getInMeetingDifferenceHandle().setCurrentCallState(false);
        if (mInMeetingView != null) {
            ConfUI.getInstance().getConfDifferenceHandle()
                .goRouteAfterCallEnded(mInMeetingView, 0);
        }
    }

    /**
     * 离开电话
     */
    @Override
    public void exit() {
        // Leaves the call screen while the call keeps going, and only for a connected call with a
        // view. Setting isNeedCreateFloat makes destroy show the float window after
        // finishOrGoHome.
        if (!PrivateNativeSDK.getPrivateCallApi().isCallConnected()) {
            HCLog.e(TAG, " exit call is not connected ");
            return;
        }

        if (mInMeetingView == null) {
            HCLog.e(TAG, " exit mInMeetingView is null ");
            return;
        }
        // 判断浮窗权限,没有浮窗权限,则申请
        if (!FloatWindowsManager.getInstance().checkPermission(Utils.getApp())) {
            if (mInMeetingView != null) {
                mInMeetingView.showBaseDialog(Utils.getResContext().getString(R.string.hwmconf_apply_folat_win_permission_tip),
                        Utils.getResContext().getString(R.string.hwmconf_dialog_confirm_btn_str),
                        (dialog, which, isChecked) -> {
                            FloatWindowsManager.getInstance().applyPermission(mInMeetingView.getActivity(), 117);
                            dialog.dismiss();
                        });
            }
            return;
        }

        isNeedCreateFloat = true;
        // 回到Home界面
        mInMeetingView.finishOrGoHome();
    }

    /**
     * 通话结束或者呼叫失败
     */
    @Override
    public void handleCallEnded(CallRecordInfo callRecordInfo) {
        // Clears the encryption state and label. When the peer ended the call as busy, a 3000 ms
        // toast is chosen by error code: the 603 decline code gives callee-busy, the 486 busy-here
        // code gives callee-talking, and any other code gives not-online. Both branches then route
        // away; with no view, nothing is routed.
        HCLog.i(TAG, " handleCallEnded ");
        ConfUIConfig.getInstance().setEncryptCall(false);
        if (mInMeetingView != null) {
            mInMeetingView.showEncryptCallInfo("");

            if (callRecordInfo != null && callRecordInfo.getIsPeerEndBusy()) {
                String hint;
                if (callRecordInfo.getErrorCode() == SDKERR.SDK_CALL_REASON_CODE_603_DECLINE) {
                    // 对方拒接
                    hint = Utils.getResContext().getString(R.string.hwmconf_callee_busy);
                } else if (callRecordInfo.getErrorCode() == SDKERR.SDK_CALL_REASON_CODE_486_BUSYHERE) {
                    // 正在通话中
                    hint = Utils.getResContext().getString(R.string.hwmconf_callee_talking);
                } else {
                    // 对方不在线
                    hint = Utils.getResContext().getString(R.string.hwmconf_callee_not_online);
                }
                ToastBuilder.getInstance().setmContextReference(Utils.getApp())
                        .setmText(hint).setmDuration(3000).showToast();
                ConfUI.getInstance().getConfDifferenceHandle()
                    .goRouteAfterCallEnded(mInMeetingView, 0);
            } else {
                ConfUI.getInstance().getConfDifferenceHandle()
                    .goRouteAfterCallEnded(mInMeetingView, 0);
            }
        }
    }

    @Override
    public void incomingCallInitData(Intent intent) {
        // Stops the foreground service with true, even when there is no view. If the call has
        // already vanished, this routes away and silences the ring.
        ForegroundServiceUtil.stopForegroundService(Utils.getApp(), true);

        if (mInMeetingView != null) {
            if (!PrivateNativeSDK.getPrivateCallApi().isInCall()) {
                ConfUI.getInstance().getConfDifferenceHandle()
                    .goRouteAfterCallEnded(mInMeetingView, 0);
                MediaUtil.getInstance().stopPlayer();
                return;
            }

            if (intent == null) {
                return;
            }

            // A missing isVideo extra counts as video, and a null subject becomes an empty string.
            boolean isVideo = intent.getBooleanExtra("isVideo", true);
            String subject = intent.getStringExtra("subject");
            if (subject == null) {
                subject = "";
            }
            // 解析是否自动接听电话
            mAutoAccept = intent.getBooleanExtra("is_auto_answer", false);
            mInMeetingView.setIncomingPageVisibility(View.VISIBLE);
            mInMeetingView.setToolbarVisibility(View.GONE, false);
            String des = isVideo ? Utils.getResContext().getString(R.string.hwmconf_incoming_video_call_desc)
                    : Utils.getResContext().getString(R.string.hwmconf_incoming_audio_call_desc);
            mInMeetingView.setIncomingPage(subject, des, isVideo, true, false);

            // The network check decides the outcome: a failed check rejects the call, and a
            // passing check tries auto-accept. The lock-screen display below is set at once,
            // before the check result arrives.
            PreMeetingCheck.getInstance().checkNetworkTypeV1(mInMeetingView.getActivity())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isNetOk -> {
                    if (!isNetOk) {
                        rejectCall();
                    } else {
                        // Auto-accept is skipped whenever isReflectScreen reports true, which
                        // leaves the call for a manual answer.
                        if (!AntiHijackingUtil.isReflectScreen(Utils.getApp())) {
                            handleAutoAccept(isVideo);
                        }
                    }
                }, throwable -> HCLog.e(TAG, throwable.toString()));

            LayoutUtil.setFrontToLock(Utils.getApp(), mInMeetingView.getActivity());
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored until the call connects; after that they behave like exit.
        if (!PrivateNativeSDK.getPrivateCallApi().isCallConnected()) {
            return;
        }
        exit();
    }

    @Override
    public void registerListenerService() {
        HCLog.i(TAG, " registerListenerService " + this);
        // Registers for keys 400005 and 400004. viewDataChanged acts on 400005 and logs any other
        // key as unhandled.
        ConfMsgHandler.getInstance().registerObserver(400005, this);
        ConfMsgHandler.getInstance().registerObserver(400004, this);
    }

    @Override
    public void rejectCall() {
        HCLog.i(TAG, " rejectCall ");

        if (!PrivateNativeSDK.getPrivateCallApi().isInCall()) {
            ConfUI.getInstance().getConfDifferenceHandle()
                .goRouteAfterCallEnded(mInMeetingView, 0);
            return;
        }

        PrivateNativeSDK.getPrivateCallApi().endCall(new SdkCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                HCLog.i(TAG, "rejectCall onSuccess");
            }

            @Override
            public void onFailed(SDKERR sdkerr) {
                HCLog.i(TAG, "rejectCall onFailed:" + sdkerr);
            }
        });

        if (mInMeetingView != null) {
            ConfUI.getInstance().getConfDifferenceHandle()
                .goRouteAfterCallEnded(mInMeetingView, 0);
        }

        MediaUtil.getInstance().stopPlayer();
    }

    @Override
    public void removeListener() {
        HCLog.i(TAG, " removeListener " + this);

        PrivateNativeSDK.getPrivateCallApi().removePrivateCallNotifyCallback(privateConfCallNotifyCallback);

        NativeSDK.getConfMgrApi().removeConfMgrNotifyCallback(mConfMgrNotifyCallback);

        unRegisterListenService();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void returnCallInitData(Intent intent) {
        if (mInMeetingView != null) {
            if (PrivateNativeSDK.getPrivateCallApi().isVideoCall()) {
                mInMeetingView.switchOnlyLargeVideo();
            }
            LayoutUtil.setFrontToLock(Utils.getApp(), mInMeetingView.getActivity());
        }

        handleCallConnected();
    }

    @Override
    public void startCTDCallInitData(Intent intent) {
        if (intent == null) {
            return;
        }

        if (mInMeetingView != null) {
            String subject = intent.getStringExtra("subject");

            if (subject != null) {
                mInMeetingView.setAudioCallTitle(subject);
            }
            mInMeetingView.setAudioCallPageVisibility(View.VISIBLE);
            mInMeetingView.setQosVisibility(View.GONE);
            mInMeetingView.setQosImgVisibility(View.GONE);
            mInMeetingView.setAudioCallDescVisibility(View.VISIBLE);
            mInMeetingView.setAudioCallDesc(R.string.hwmconf_ctd_calling);
            mInMeetingView.setConfAudioCallToolBarVisibility(View.GONE);
            mInMeetingView.setConfHangUpBtnVisibility(View.GONE);
            mInMeetingView.seConfCtdHintVisibility(View.VISIBLE);

            String ctdNumber = intent.getStringExtra("ctdNumber");
            if (ctdNumber != null) {
                mInMeetingView.setConfCtdNumberHint(ctdNumber);
            }
            mInMeetingView.setShareBtnVisibility(View.GONE);
            mInMeetingView.setConfToolbarEnable(false);
            mInMeetingView.setTransVideoBtnVisibility(View.GONE);
            mInMeetingView.setExitBtnVisibility(View.GONE);

            // Created without arguments, so this Handler uses the Looper of the calling thread,
            // which must have one.
            final Handler handler = new Handler();
            handler.postDelayed(() -> {
                if (mInMeetingView != null) {
                    mInMeetingView.endCtd();
                }
            }, 3000);

            LayoutUtil.setFrontToLock(Utils.getApp(), mInMeetingView.getActivity());
        }
    }

    @Override
    public void startCallInitData(Intent intent) {
        if (mInMeetingView != null) {
            if (intent == null) {
                return;
            }

            boolean isVideo = intent.getBooleanExtra("isVideo", true);
            String subject = intent.getStringExtra("subject");

            if (subject == null) {
                return;
            }

            callInfoModel.setCallConnected(false);
            if (isVideo) {
                mInMeetingView.setSpeakerBtnVisibility(View.GONE, View.VISIBLE);
                callInfoModel.setCallName(subject);
                mInMeetingView.updateCallInfo(callInfoModel);
                mInMeetingView.switchOnlyLargeVideo();
                mInMeetingView.setConfToolbarEnable(false);
                mInMeetingView.setHarmonyContinuationVisibility(View.GONE);
                mInMeetingView.setSpeakerBtnEnable(true);
                mInMeetingView.setCameraBtnImage(com.huawei.hwmmobileconfui.R.drawable.hwmconf_toolbar_btn_camera);
            } else {
                mInMeetingView.setExitBtnVisibility(View.GONE);
                mInMeetingView.setAudioCallTitle(subject);
                mInMeetingView.setToolbarVisibility(View.GONE, false);
                mInMeetingView.setAudioCallDesc(R.string.hwmconf_ctd_calling);
                mInMeetingView.setAudioCallPageVisibility(View.VISIBLE);
                mInMeetingView.setMicBtnEnable(false);
                mInMeetingView.setParticipantBtnVisibility(View.GONE, false);
                // The encryption label here is the calling variant. handleCallConnected and
                // subscriberNsdkEvent replace it with the connected variant.
                if (ConfUIConfig.getInstance().isEncryptCall()) {
                    mInMeetingView.showEncryptCallInfo(Utils.getResContext().getString(R.string.hwmconf_audio_encryption_calling));
                } else {
                    mInMeetingView.showEncryptCallInfo("");
                }
                // Tablets call changeSpeaker for outgoing audio calls; phones leave the route as
                // it is.
                if (LayoutUtil.isTablet(Utils.getApp())) {
                    mInMeetingView.changeSpeaker();
                }
            }
            mInMeetingView.setShareBtnVisibility(View.GONE);
            LayoutUtil.setFrontToLock(Utils.getApp(), mInMeetingView.getActivity());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeApplicationState(ApplicationState state) {
        if (!PrivateNativeSDK.getPrivateCallApi().isCallConnected()) {
            return;
        }
        HCLog.i(TAG, " subscribeApplicationState " + state.getState());
        if (state.getState() == ApplicationState.State.BACKGROUND) {
            handleEnterBackground();
        } else {
            handleEnterForeground();
        }
    }

    /**
     * Stops the elapsed-time timer once a conference connects, so no tick keeps updating the call
     * label after the call has become a conference.
     */
    public ConfMgrNotifyCallback mConfMgrNotifyCallback = new ConfMgrNotifyCallback() {
        @Override
        public void onConfConnectedNotify(ConfConnectedInfo conflocalmediainfo) {
            stopCallTimer();
        }
    };

    // 可呼通状态变更事件
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscriberCallReachableEvent(CallReachableEvent callReachableEvent) {
        if (!callReachableEvent.isReachable()) {
            ConfMsgHandler.getInstance().getGlobalHandler().postDelayed(() -> {
                if (PrivateNativeSDK.getPrivateCallApi().isVideoCall()) {
                    ToastBuilder.getInstance().setmContextReference(Utils.getApp())
                            .setmText(Utils.getResContext().getString(R.string.hwmconf_call_unreachable))
                            .setmDuration(3000).showToast();
                } else {
                    if (mInMeetingView != null) {
                        mInMeetingView.setAudioCallDescVisibility(View.VISIBLE);
                        mInMeetingView.setAudioCallDesc(R.string.hwmconf_call_unreachable);
                    }
                }
            }, 1000);

            ConfMsgHandler.getInstance().getGlobalHandler().postDelayed(() -> {
                if (PrivateNativeSDK.getPrivateCallApi().isInCall()) {
                    endCall();
                }
            }, 4000);
        }
        EventBus.getDefault().removeStickyEvent(callReachableEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscriberNsdkEvent(NsdkEvent nsdkEvent) {
        if (nsdkEvent.getEncrypVoipState() == 0) {
            ConfUIConfig.getInstance().setEncryptCall(true);
            if (mInMeetingView != null) {
                mInMeetingView.showEncryptCallInfo(Utils.getResContext().getString(R.string.hwmconf_audio_encryption_connected));
                // 通话中的按钮隐藏
                mInMeetingView.setParticipantBtnVisibility(View.GONE, false);
                mInMeetingView.setTransVideoBtnVisibility(View.GONE);
                mInMeetingView.setInviteBtnVisibility(View.GONE);
            }
        }
    }

    @Override
    public void switchToAudio() {
        PreMeetingCheck.getInstance().checkNetworkTypeV1(mInMeetingView.getActivity())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isNetOk -> handleSwitchToAudio(isNetOk), throwable -> HCLog.e(TAG, throwable.toString()));
    }

    @Override
    public void switchToVideo() {
        if (System.currentTimeMillis() - lastTransToVideoMs <= 2000 || !ConfUIConfig.getInstance().isCanAddVideoRequest()) {
            return;
        }

        PreMeetingCheck.getInstance().checkNetworkTypeV1(mInMeetingView.getActivity())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isNetOk -> handleSwitchToVideo(isNetOk), throwable -> HCLog.e(TAG, throwable.toString()));
    }

    @Override
    public void unRegisterListenService() {
        HCLog.i(TAG, " unRegisterListenService " + this);
        ConfMsgHandler.getInstance().unregistDataChangeListenerObj(this);
    }

    @Override
    public void viewDataChanged(int ind, Object object) {
        if (ind == 400005) {
            handleRefreshRemoteView();
        } else {
            HCLog.e(TAG, "viewDataChanged, may miss handle this msg, indKey is " + ind);
        }
    }

    @Override
    public void showFloatWindow() {

    }
}
