/*
 * Singleton that listens for point-to-point call events from the private call SDK and turns them
 * into UI, media and foreground-service actions. Building the instance registers its notify
 * callback with the private call API. An incoming call is either rejected at once or goes through
 * an asynchronous chain: corporate contact lookup, caller name resolution, optional avatar
 * loading, ringing, and finally the incoming-call screen. A peer's request to add video goes to a
 * confirmation dialog or a floating-window prompt; accepting it first checks the camera
 * permission. Call state is shared through the ConfUIConfig singleton, including peer info, the
 * call record model, the incoming flag, the start time and the pending video dialog.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.huawei.cloudlink.permission.R;
import com.huawei.clpermission.CLPPermissionGrentListener;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.mapper.CallInfoMapper;
import com.huawei.hwmconf.presentation.model.CallRecordModel;
import com.huawei.hwmconf.presentation.model.HWMIncomingAnswerType;
import com.huawei.hwmconf.presentation.model.HeadPortraitDownloadType;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.ForegroundServiceUtil;
import com.huawei.hwmconf.presentation.util.MediaUtil;
import com.huawei.hwmconf.presentation.util.PermissionUtil;
import com.huawei.hwmconf.presentation.util.PhoneStatePemissionUtil;
import com.huawei.hwmconf.presentation.util.SensorTracker;
import com.huawei.hwmconf.presentation.view.InMeetingView;
import com.huawei.hwmconf.presentation.view.activity.BlackActivity;
import com.huawei.hwmconf.presentation.view.activity.InMeetingBaseActivity;
import com.huawei.hwmconf.presentation.view.floatwindow.FloatWindowsManager;
import com.huawei.hwmconf.sdk.model.call.entity.CallInfo;
import com.huawei.hwmconf.sdk.model.call.entity.PeerInfo;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.AntiHijackingUtil;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.rom.MiuiUtils;
import com.huawei.hwmfoundation.utils.rom.RomUtils;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.PrivateConfCallNotifyCallback;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.CallType;
import com.huawei.hwmsdk.enums.DeviceStatus;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.result.AcceptTransferVideoInfo;
import com.huawei.hwmsdk.model.result.AcceptTransferVideoResultInfo;
import com.huawei.hwmsdk.model.result.CallInComingInfo;
import com.huawei.hwmsdk.model.result.CallRecordInfo;
import com.huawei.hwmsdk.model.result.ConfConnectedInfo;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

/**
 * Created only through SingletonHolder, so the notify callback is registered once, when
 * getInstance is first called.
 */
public class CallObserverV2 {
    public static final String TAG = CallObserverV2.class.getSimpleName();

    /**
     * Accepts the peer's video request with the camera on and the microphone left as the device
     * manager reports it. On success it unregisters the SensorTracker sensor for the current
     * activity. A failure is ignored, so no retry happens.
     */
    public static void doAcceptVideoRequest() {
        AcceptTransferVideoInfo acceptTransferVideoInfo = new AcceptTransferVideoInfo()
                .setIsAccept(true).setIsCamOn(true).setIsMicOn(NativeSDK.getDeviceMgrApi().getMicState());
        PrivateNativeSDK.getPrivateCallApi().acceptTransferVideo(acceptTransferVideoInfo,
                new SdkCallback<AcceptTransferVideoResultInfo>() {
                    @Override
                    public void onSuccess(AcceptTransferVideoResultInfo info) {
                        SensorTracker.getInstance().unRegisterSensor(HCActivityManager.getInstance().getCurActivity());
                    }

                    @Override
                    public void onFailed(SDKERR sdkerr) {
                    }
                });
    }

    /**
     * Declines the video request and reports the local camera as on only when both the permission
     * check and the device state agree. For example, with the permission granted but the camera
     * device not DEVICE_ON, isCamOn is sent as false.
     */
    public static void doRejectVideoRequest() {
        final boolean isCameraOn = PermissionUtil.hasPermission("CAMERA_PERMISSION")
                && NativeSDK.getDeviceMgrApi().getCameraState() == DeviceStatus.DEVICE_ON;
        AcceptTransferVideoInfo acceptTransferVideoInfo = new AcceptTransferVideoInfo()
                .setIsAccept(false).setIsCamOn(isCameraOn).setIsMicOn(NativeSDK.getDeviceMgrApi().getMicState());
        PrivateNativeSDK.getPrivateCallApi().acceptTransferVideo(acceptTransferVideoInfo, new SdkCallback<AcceptTransferVideoResultInfo>() {
            @Override
            public void onSuccess(AcceptTransferVideoResultInfo info) {
            }

            @Override
            public void onFailed(SDKERR sdkerr) {
            }
        });
    }

    /**
     * Both listener branches send an answer to the peer, so a video request is never left pending
     * because of the permission dialog: a grant accepts it and a denial rejects it.
     */
    public static void handleRequestPermission(String permission) {
        PermissionUtil.checkAndRequestPermission(HCActivityManager.getInstance().getCurActivity(), permission,
                new CLPPermissionGrentListener() {
                    @Override
                    public void onGrant() {
                        doAcceptVideoRequest();
                    }

                    @Override
                    public void onDeny() {
                        doRejectVideoRequest();
                    }
                });
    }

    /**
     * The actual answer is sent later from the permission listener. The prompt and the dialog are
     * closed right away, without waiting for it.
     */
    public static void handleAcceptVideoRequest(Dialog dialog) {
        handleRequestPermission("CAMERA_PERMISSION");
        FloatWindowsManager.getInstance().openOrCloseFloatingWindowPrompt(0);
        dialog.dismiss();
    }

    /**
     * Rejection needs no permission, so the answer is sent at once, before the prompt and the
     * dialog are closed.
     */
    public static void handleRejectVideoRequest(Dialog dialog) {
        doRejectVideoRequest();
        FloatWindowsManager.getInstance().openOrCloseFloatingWindowPrompt(0);
        dialog.dismiss();
    }

    /**
     * Asks the user whether to accept the peer's request to switch to video
     */
    public static void handleAddVideoRequest() {
        // The outcome depends on the current activity. A BlackActivity is closed and the whole
        // method is retried. An in-meeting activity gets a dialog. Any other activity only
        // produces a log line and no answer to the peer.
        HCLog.i(TAG, "requestAudioToVideo ");
        Activity activity = HCActivityManager.getInstance().getCurActivity();
        if (activity instanceof BlackActivity) {
            activity.finish();
            HCLog.i(TAG, "requestAudioToVideo activity instanceof BlackActivity finish");
            // Retries one second later on the global handler, giving the finished BlackActivity
            // time to leave. The retry repeats for as long as the current activity is still a
            // BlackActivity.
            ConfMsgHandler.getInstance().getGlobalHandler().postDelayed(() -> {
                HCLog.i(TAG, "recall requestAudioToVideo ");
                handleAddVideoRequest();
            }, 1000);
        } else if (activity instanceof InMeetingBaseActivity) {
            // The two buttons route to handleRejectVideoRequest and handleAcceptVideoRequest. Both
            // receive the dialog so they can dismiss it after answering.
            Dialog dialog = ConfUI.getInstance().getiBaseDailogHandle().twoButtonAlertDialog(null,
                    Utils.getResContext().getString(R.string.hwmconf_switch_to_video_tips),
                    Utils.getResContext().getString(R.string.hwmconf_reject),
                    (dialog1, button, which) -> handleRejectVideoRequest(dialog1),
                    Utils.getResContext().getString(R.string.hwmconf_accept),
                    (dialog1, button, which) -> handleAcceptVideoRequest(dialog1), activity);
            // Kept in ConfUIConfig so that onDelVideoNotify can dismiss the dialog when the peer
            // withdraws the request.
            ConfUIConfig.getInstance().setAddVideoRequestDialog(dialog);
        } else {
            HCLog.i(TAG, "skip requestAudioToVideo not in InMeetingBaseActivity");
        }
    }

    /**
     * Registered with the private call API in init. Every SDK call notification for this observer
     * enters through these overrides.
     */
    public final PrivateConfCallNotifyCallback privateConfCallNotifyCallback = new PrivateConfCallNotifyCallback() {
        @Override
        public void onCallConnectedNotify(CallRecordInfo callRecordInfo) {
            // Clears any incoming-call state and records the connect time.
            // onCallSessionModifyNotify later uses this time to compute the elapsed seconds shown
            // in the audio floating window.
            ConfUIConfig.getInstance().clearIncomingCall();
            ConfUIConfig.getInstance().setStartTime(System.currentTimeMillis());
            ConfUI.getInstance().getInMeetingDifferenceHandle().setCurrentCallState(true);
            ForegroundServiceUtil.startForegroundService(Utils.getApp());
            // The beauty and howling-detection settings are read asynchronously and applied to the
            // device manager when they arrive. An error is only logged, leaving the device setting
            // unchanged.
            HWMBizSdk.getPrivateConfigApi().isOpenBeauty().subscribe(status ->
                    NativeSDK.getDeviceMgrApi().enableBeauty(status),
                    (error) -> HCLog.e(TAG, "onCallConnectedNotify isOpenBeauty error " + error));
            HWMBizSdk.getPrivateConfigApi().isHowlAutoMute().subscribe(status ->
                            NativeSDK.getDeviceMgrApi().enableHowlingDetection(status),
                    (error) -> HCLog.e(TAG, "isHowlAutoMute error " + error));
            // Asks for READ_PHONE_STATE only when the app targets API level S or higher and the
            // permission is currently denied.
            if (Utils.getApp().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.S &&
                    ContextCompat.checkSelfPermission(Utils.getApp(),
                            Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
                PhoneStatePemissionUtil.requirePhoneStatePemission();
            }
        }

        @Override
        public void onEndCallNotify(CallRecordInfo callRecordInfo) {
            handleCallEnded(callRecordInfo);
        }

        @Override
        public void onCallIncomingNotify(CallInComingInfo callInComingInfo) {
            HCLog.i(TAG, " recv onCallIncomingNotify ");
            // Read once here and captured by the subscriber below, so a later change to the answer
            // type does not affect this call.
            HWMIncomingAnswerType inComingAnswerType = ConfUI.getInComingHandle().answerTypeOnCallIncoming();
            // Auto-decline, or any incoming call while already in a conference, ends the call
            // without any UI. Both outcomes are only logged.
            if (HWMIncomingAnswerType.HWM_IMCOMING_AUTO_DECLINE == inComingAnswerType
                    || NativeSDK.getConfMgrApi().isInConf()) {
                HCLog.i(TAG, "receive call in conf and InComingType is " + inComingAnswerType.name());
                PrivateNativeSDK.getPrivateCallApi().endCall(new SdkCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        HCLog.i(TAG, " onCallIncoming. rejectCall onSuccess ");
                    }

                    @Override
                    public void onFailed(SDKERR error) {
                        HCLog.i(TAG, " onCallIncoming. rejectCall onFailed ");
                    }
                });
            } else {
                // Marks a call as pending and seeds peer info with the SDK's name and number.
                // initIncomingCall later adds account details when a corporate contact is found.
                ConfUIConfig.getInstance().setCallIncoming(true);
                PeerInfo peerInfo = new PeerInfo();
                peerInfo.setPeerName(callInComingInfo.getDisplayName());
                peerInfo.setPeerNumber(callInComingInfo.getTelephoneNum());
                ConfUIConfig.getInstance().setPeerInfo(peerInfo);
                // Looks up the caller by number and resolves the display name and avatar on the
                // main thread. If the lookup fails, initIncomingCall runs with a null contact, so
                // the name falls back to the SDK display name or the number.
                ConfUI.getInstance().getInMeetingDifferenceHandle().queryUserDetailByNumber(
                        callInComingInfo.getTelephoneNum())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap((corporateContactInfoModel -> initIncomingCall(corporateContactInfoModel,
                                callInComingInfo)))
                        .onErrorResumeNext(e -> {
                            HCLog.e(TAG, " queryUserDetailByNumber error, use incoming display name ");
                            return initIncomingCall(null, callInComingInfo);
                        })
                        .subscribe(displayName -> {
                            // The lookup is asynchronous, so the call may have ended or stopped
                            // being incoming in the meantime. In that case the flag is reset and
                            // nothing rings or is shown.
                            if (!(PrivateNativeSDK.getPrivateCallApi().isInCall())
                                    || !ConfUIConfig.getInstance().isCallIncoming()) {
                                HCLog.i(TAG, "call is ended");
                                ConfUIConfig.getInstance().setCallIncoming(false);
                                return;
                            }
                            // Rings unless auto-answer is set and an activity is resumed. For
                            // example, auto-answer with the app in the background (no resumed
                            // activity) still rings.
                            boolean isAutoAnswer = HWMIncomingAnswerType.HWM_INCOMING_AUTO_ANSWER == inComingAnswerType;
                            if (!isAutoAnswer || HCActivityManager.getInstance().getResumeActivity() == null) {
                                ringIncomingCall();
                            } else {
                                HCLog.i(TAG, " do not ring since  isAutoAnswer is true");
                            }
                            showIncomingCall(displayName, callInComingInfo, isAutoAnswer);
                        }, error -> HCLog.e(TAG, " queryUserDetailByNumber error ")
                        );
            }
        }

        @Override
        public void onStopCallRingingNotify() {
            // Stops whatever MediaUtil is playing, which includes the ring started by
            // ringIncomingCall.
            MediaUtil.getInstance().stopPlayer();
        }

        @Override
        public void onAddVideoNotify(int callId, String callerNum) {
            // In audio floating mode there is no meeting activity for a dialog, so the request
            // goes to a floating-window prompt with argument 1. Otherwise the dialog path is used.
            if (FloatWindowsManager.getInstance().isAudioFloatMode()) {
                FloatWindowsManager.getInstance().openOrCloseFloatingWindowPrompt(1);
            } else {
                handleAddVideoRequest();
            }
        }

        @Override
        public void onDelVideoNotify() {
            // Closes the prompt (argument 0, the same value used after answering) and dismisses
            // any pending video dialog, since the peer no longer asks for video.
            if (FloatWindowsManager.getInstance().isAudioFloatMode()) {
                FloatWindowsManager.getInstance().openOrCloseFloatingWindowPrompt(0);
            }
            ConfUIConfig.getInstance().dismissAddVideoRequestDialog();
        }

        @Override
        public void onCallSessionModifyNotify(CallType callType) {
            // When the call falls back to audio while a video floating window is shown, that
            // window is swapped for an audio one. The elapsed time is in whole seconds: 90500 ms
            // since connect gives 90. An InMeetingView in front is finished as well.
            if (callType == CallType.AUDIO && FloatWindowsManager.getInstance().isVideoFloatMode()) {
                FloatWindowsManager.getInstance().removeVideoFloatWindow(Utils.getApp());
                long diff = (System.currentTimeMillis() - ConfUIConfig.getInstance().getStartTime()) / 1000;
                FloatWindowsManager.getInstance().createAudioFloatWindow(Utils.getApp(), diff);
                if (HCActivityManager.getInstance().getCurActivity() instanceof InMeetingView) {
                    ((InMeetingView) HCActivityManager.getInstance().getCurActivity()).justFinish();
                }
            }
            // Runs for every session change, not only the audio fallback above.
            ForegroundServiceUtil.restartForegroundService(Utils.getApp());
        }

        @Override
        public void onCallTransToConfNotify(ConfConnectedInfo info) {
            // The conference conversion itself needs no extra handling here beyond the service and
            // timer updates.
            handleCallTransToConfNotify();
        }
    };

    /**
     * Emits the downloaded head-portrait path, or an empty string if the download fails. The
     * observable emits without ever completing.
     */
    private Observable<String> initHeadPortrait(String thirdAccountId) {
        return Observable.create(emitter -> HWMBizSdk.getHeadPortraitInfoApi().downloadHeadPortrait(thirdAccountId).
                subscribe(model -> emitter.onNext(model.getPath()), (e) -> emitter.onNext("")));
    }

    /**
     * Waits for the caller name first, because initIncomingCallerName creates the CallRecordModel
     * that the avatar is stored on below. Contacts without an account skip avatar loading and emit
     * the name directly.
     */
    private Observable<String> initIncomingCall(CorporateContactInfoModel corporateContactInfoModel,
            CallInComingInfo callInComingInfo) {
        return Observable.create(emitter ->
                initIncomingCallerName(corporateContactInfoModel, callInComingInfo)
                        .subscribe(displayName -> {
                            if (corporateContactInfoModel != null
                                    && StringUtil.isNotEmpty(corporateContactInfoModel.getAccount())) {
                                PeerInfo peerInfo = ConfUIConfig.getInstance().getPeerInfo();
                                if (peerInfo != null) {
                                    // Fills in account data on the peer info stored by
                                    // onCallIncomingNotify. The null check covers the case where
                                    // ConfUIConfig has been cleared in the meantime.
                                    peerInfo.setPeerAccount(corporateContactInfoModel.getShowAccount());
                                    peerInfo.setPeerUuid(corporateContactInfoModel.getAccount());
                                    peerInfo.setPeerThirdAccountId(corporateContactInfoModel.getThirdAccountId());
                                }
                                ConfUI.setHeadPortraitDownloadType(
                                        HeadPortraitDownloadType.DOWNLOAD_WHEN_NO_CACHE);
                                // The avatar query runs on a worker thread and its result is
                                // delivered on the main thread. The name is emitted whether the
                                // avatar loads or fails, so a failed avatar never blocks the
                                // incoming-call screen.
                                Observable.fromCallable(() ->
                                        ConfUI.getQueryContactInfoStrategy().queryContactAvatar(
                                                corporateContactInfoModel.getAccount(),
                                                corporateContactInfoModel.getThirdAccountId(), ""))
                                        .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(avatarBitmap -> {
                                            ConfUIConfig.getInstance().getCallRecordModel().setAvatar(avatarBitmap);
                                            emitter.onNext(displayName);
                                        }, e -> {
                                            HCLog.e(TAG, "set custom Avatar failed, use default avatar");
                                            emitter.onNext(displayName);
                                        });
                            } else {
                                emitter.onNext(displayName);
                            }
                        }, e -> HCLog.e(TAG, e.toString())));
    }

    /**
     * Name priority is the contact name when the contact has an account, then the SDK display
     * name, then the telephone number. For example, no contact and an empty display name give the
     * number. A contact match also calls beforeIncomingCall, telling it whether the call is video.
     */
    private Observable<String> initIncomingCallerName(CorporateContactInfoModel corporateContactInfoModel,
            CallInComingInfo callInComingInfo) {
        return Observable.create(emitter -> {
            String displayName = callInComingInfo.getDisplayName();
            String account = "";
            if (corporateContactInfoModel != null && !TextUtils.isEmpty(corporateContactInfoModel.getAccount())) {
                HCLog.i(TAG, " accept corporateContactInfoModel " + corporateContactInfoModel.toString());
                account = corporateContactInfoModel.getAccount();
                displayName = corporateContactInfoModel.getName();
                ConfUI.getInstance().getInMeetingDifferenceHandle().beforeIncomingCall(account,
                        callInComingInfo.getCallType() == CallType.VIDEO);
            }
            if (TextUtils.isEmpty(displayName)) {
                displayName = callInComingInfo.getTelephoneNum();
            }
            // Replaces any earlier record model, so each incoming call starts with a fresh one.
            ConfUIConfig.getInstance().setCallRecordModel(
                    new CallRecordModel(displayName, callInComingInfo.getTelephoneNum()));
            emitter.onNext(displayName);
        });
    }

    /**
     * Reads the ring setting and the vibrate setting one after another, then plays with both. An
     * error at either step is logged and nothing is played.
     */
    private void ringIncomingCall() {
        HWMBizSdk.getPrivateConfigApi().isCallCommingRing().subscribe((isCallCommingRing) ->
                HWMBizSdk.getPrivateConfigApi().isOpenShock().subscribe((isOpenShock) ->
                                MediaUtil.getInstance().playCallRingNoticeBySystemAndAppSetting(isCallCommingRing, isOpenShock),
                        (e) -> HCLog.e(TAG, e.toString())),
                (e) -> HCLog.e(TAG, e.toString()));
    }

    private void showIncomingCall(String displayName, CallInComingInfo callInComingInfo, boolean isAutoAnswer) {
        // Auto-answer is switched off whenever isReflectScreen reports true, even if the caller
        // asked for it.
        if (AntiHijackingUtil.isReflectScreen(Utils.getApp())) {
            isAutoAnswer = false;
            HCLog.i(TAG, "IncomingCall set isAutoAnswer false since screen off");
        }
        // Finishes the resumed in-meeting activity so the incoming-call screen can take its place.
        ConfUIConfig.getInstance().setInComingCallModel(callInComingInfo);
        final Activity activity = HCActivityManager.getInstance().getResumeActivity();
        if (activity instanceof InMeetingBaseActivity) {
            activity.finish();
        }
        // In the foreground the incoming screen opens directly. In the background the foreground
        // service is started unless incoming notifications are disabled. The screen is then opened
        // directly only when isReflectScreen is true or call notifications are not enabled.
        if (ConfUIConfig.getInstance().isForeground()) {
            ConfRouter.actionNewIncomingCall(displayName, callInComingInfo.getCallType() == CallType.VIDEO, isAutoAnswer);
            HCLog.i(TAG, "showIncomingCall, isForeground");
        } else {
            if (!ConfUI.isDisableIncomingNotification()) {
                ForegroundServiceUtil.startForegroundService(Utils.getApp());
            } else {
                HCLog.i(TAG, "won't show foreground service since it is disabled in config");
            }
            boolean isReflectScreen = AntiHijackingUtil.isReflectScreen(Utils.getApp());
            boolean isHaveCallPer = ForegroundServiceUtil.callNotificationEnable();
            HCLog.i(TAG, "showIncomingCall, isHaveCallPer: " + isHaveCallPer + ", screenOff: " + isReflectScreen);
            if (isReflectScreen || !isHaveCallPer) {
                boolean checkFloatWindowPermission = MiuiUtils.checkFloatWindowPermission(Utils.getApp());
                // On MIUI, when the floating-window permission is granted but the background
                // pop-up permission is not, the task is brought to the front before routing.
                if (RomUtils.checkIsMiuiRom() && checkFloatWindowPermission && !MiuiUtils.checkBackgroundPopUpWinPermission(Utils.getApp())) {
                    HCLog.i(TAG, "showIncomingCall, checkIsMiuiRom BackgroundPopUp permission not granted");
                    DeviceUtil.moveTaskToFront(Utils.getApp());
                }
                ConfRouter.actionNewIncomingCall(displayName,
                        callInComingInfo.getCallType() == CallType.VIDEO, isAutoAnswer);
            }
        }
    }

    /**
     * After the call turns into a conference, the foreground service is restarted and the audio
     * floating window's call timer is reset.
     */
    private void handleCallTransToConfNotify() {
        ForegroundServiceUtil.restartForegroundService(Utils.getApp());
        if (FloatWindowsManager.getInstance().isAudioFloatMode()) {
            FloatWindowsManager.getInstance().resetAudioFloatWindowCallTime();
        }
    }

    /**
     * Tears down in order: the service, floating windows and playback first, then the encrypt flag
     * is read from the SDK call info. Next comes the call-state reset, then afterCallEnded with
     * the mapped record. ConfUIConfig resources are cleared last.
     */
    private void handleCallEnded(CallRecordInfo callRecordInfo) {
        HCLog.i(TAG, " onCallEnded ");
        ForegroundServiceUtil.stopForegroundService(Utils.getApp(), false);
        FloatWindowsManager.getInstance().removeAllFloatWindow(Utils.getApp());
        MediaUtil.getInstance().stopPlayer();
        ConfUIConfig.getInstance().setEncryptCall(PrivateNativeSDK.getPrivateCallApi().getCallInfo().getIsEncrypted());
        ConfUI.getInstance().getInMeetingDifferenceHandle().setCurrentCallState(false);
        CallInfo callInfo = CallInfoMapper.transCallEndInfoToCallInfo(callRecordInfo);
        ConfUI.getInstance().getInMeetingDifferenceHandle().afterCallEnded(callInfo);
        ConfUIConfig.getInstance().clearConfUIResource();
    }

    /**
     * Private, so the only instance comes from SingletonHolder and the callback is added exactly
     * once.
     */
    private CallObserverV2() {
        init();
    }

    public static CallObserverV2 getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void init() {
        HCLog.i(TAG, " init " + this);
        PrivateNativeSDK.getPrivateCallApi().addPrivateCallNotifyCallback(privateConfCallNotifyCallback);
    }

    /**
     * The JVM initializes INSTANCE on first access to this holder, which gives lazy, thread-safe
     * creation without locking.
     */
    public static class SingletonHolder {
        public static final CallObserverV2 INSTANCE = new CallObserverV2();
    }
}
