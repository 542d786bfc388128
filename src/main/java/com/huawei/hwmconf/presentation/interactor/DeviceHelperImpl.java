/*
 * Connects the native conferencing SDK's device and conference notifications to an in-meeting
 * view, and sends that view's device commands (mute, camera, beauty, virtual camera,
 * picture-in-picture) back to the SDK. SDK callbacks arrive in the anonymous callback fields,
 * which call private handlers; each handler checks that the view is still set, because destroy
 * clears it. Orientation changes are filtered through mLastDegree and mMyVideoRotation before the
 * camera orientation is pushed to CameraUtils. Howling auto-mute comes in as an EventBus event:
 * after a config lookup, a top dialog appears and is hidden after ten seconds by a task on a
 * static main-thread handler. addListener must run before any notification can arrive, and
 * removeListener undoes it and clears that handler.
 */
package com.huawei.hwmconf.presentation.interactor;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.huawei.cloudlink.permission.R;
import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmchat.ImChatManager;
import com.huawei.hwmchat.util.CameraUtils;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.dialog.base.DialogParams;
import com.huawei.hwmcommonui.ui.popup.dialog.base.DialogUsageType;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.ConfUIState;
import com.huawei.hwmconf.presentation.eventbus.HideInMeetingTopDialogEvent;
import com.huawei.hwmconf.presentation.eventbus.HowlingMuteState;
import com.huawei.hwmconf.presentation.eventbus.InMeetingMuteMicEvent;
import com.huawei.hwmconf.presentation.util.PermissionUtil;
import com.huawei.hwmconf.presentation.util.RotationUtil;
import com.huawei.hwmconf.presentation.util.VideoMirrorUtil;
import com.huawei.hwmconf.presentation.view.InMeetingView;
import com.huawei.hwmconf.presentation.view.LargeVideoView;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfType;
import com.huawei.hwmconf.sdk.model.conf.entity.DisplayRotation;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.ConfRoleUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.ConfDeviceNotifyCallback;
import com.huawei.hwmsdk.callback.simple.ConfMgrNotifyCallback;
import com.huawei.hwmsdk.callback.simple.PrivateConfCallNotifyCallback;
import com.huawei.hwmsdk.callback.simple.VideoInfoNotifyCallback;
import com.huawei.hwmsdk.enums.AudioRouteType;
import com.huawei.hwmsdk.enums.CameraPosition;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.DeviceStatus;
import com.huawei.hwmsdk.enums.HowlStatus;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.enums.TMMBRMsgType;
import com.huawei.hwmsdk.model.result.AttendeeInfo;
import com.huawei.hwmsdk.model.result.ConfConnectedInfo;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class DeviceHelperImpl implements DeviceHelper {

    public static final String TAG = "DeviceHelperImpl";

    /**
     * Delay in milliseconds before the howling tip dialog hides itself if the user taps neither
     * button.
     */
    public static final long HOWLING_DIALOG_SHOW_MAX_TIME = 10000L;

    public InMeetingView mInMeetingView;

    /**
     * Last display rotation applied to the camera, or -1 until checkRotation first sets it; no
     * other method assigns it.
     */
    public int mMyVideoRotation = -1;

    /**
     * Last non-negative degree given to orientationChanged; -1 until the first one arrives.
     */
    public int mLastDegree = -1;

    /**
     * Static, so every instance and the static dialog helpers post to and cancel on the same
     * main-looper queue.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Hides the howling tip by posting an event rather than calling a view, so it holds no view
     * reference while it waits.
     */
    public static Runnable hideHowlingTipsDialogTask = () -> {
        EventBus.getDefault().post(new HideInMeetingTopDialogEvent(DialogUsageType.MEETING_HOWLING_MUTE_TIPS));
    };

    /**
     * SDK device callbacks; each one only forwards to a handler method in this class.
     */
    public ConfDeviceNotifyCallback mConfDeviceNotifyCallback = new ConfDeviceNotifyCallback() {

        @Override
        public void onAudioRouteChanged(AudioRouteType audioRouteType) {
            handleSpeakerStatusChanged(audioRouteType);
        }

        @Override
        public void onCameraStateChanged(DeviceStatus deviceStatus) {
            handleCameraStatusChanged(deviceStatus);
        }

        @Override
        public void onDevicesHowlStatusNotify(HowlStatus howlStatus) {
            // howl detect, 呼啸检测
            boolean isHowling = howlStatus == HowlStatus.IN_CALL_DETECT_HOWLS;
            HCLog.i(TAG, " onDevicesHowlStatusNotify isHowling: " + isHowling);
        }

        @Override
        public void onMicInputLevelNotify(int micInputLevel) {
            handleVoiceLevel(micInputLevel);
        }

        @Override
        public void onMicStateChanged(boolean isMuted) {
            // The SDK reports a muted flag, so it is negated before being passed on.
            handleMicStatusChanged(!isMuted);
        }

        @Override
        public void onNetJitterTMMBRNotify(TMMBRMsgType tmmbrMsgType) {
            // A null message type is dropped; any other type goes to handleLowVideoBwNotify.
            if (tmmbrMsgType != null) {
                handleLowVideoBwNotify(tmmbrMsgType);
            }
        }
    };

    public PrivateConfCallNotifyCallback privateConfCallNotifyCallback = new PrivateConfCallNotifyCallback() {

        @Override
        public void onCallTransToConfNotify(ConfConnectedInfo confConnectedInfo) {
            HCLog.i(TAG, "receive CallTransToConfNotify, update camera rotation");
            // When a call turns into a conference, the camera orientation is applied again from
            // the view's current display rotation.
            setCameraAngle(mInMeetingView.getCurrDisplayRotation());
        }
    };

    public VideoInfoNotifyCallback mVideoInfoNotifyCallback = new VideoInfoNotifyCallback() {
        @Override
        public void onVideoNetQualityChanged(int videoId, int level) {
            handleNetworkIndicatorLevel(level);
        }

    };

    public ConfMgrNotifyCallback mConfMgrNotifyCallback = new ConfMgrNotifyCallback() {
        @Override
        public void onConfConnectedNotify(ConfConnectedInfo confConnectedInfo) {
            // Refreshes the unread-chat dot once the conference connects.
            showMoreRedPoint();
        }

    };

    public DeviceHelperImpl(InMeetingView inMeetingView) {
        this.mInMeetingView = inMeetingView;
    }

    @Override
    public void removeListener() {
        // Removes the same four SDK callbacks and the EventBus subscription that addListener
        // registers.
        NativeSDK.getDeviceMgrApi().removeConfDeviceNotifyCallback(mConfDeviceNotifyCallback);
        NativeSDK.getConfStateApi().removeLocalVideoInfoNotifyCallback(mVideoInfoNotifyCallback);
        PrivateNativeSDK.getPrivateCallApi().removePrivateCallNotifyCallback(privateConfCallNotifyCallback);
        NativeSDK.getConfMgrApi().removeConfMgrNotifyCallback(mConfMgrNotifyCallback);
        EventBus.getDefault().unregister(this);
        // Passing null drops every pending task on the shared handler, including a pending
        // auto-hide of the howling dialog.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void destroy() {
        // Once this is cleared, later SDK callbacks reach the handlers but change no UI, because
        // each handler checks for null.
        this.mInMeetingView = null;
    }

    @Override
    public void switchCamera() {
        NativeSDK.getDeviceMgrApi().switchCamera();
    }

    @Override
    public void orientationChanged(int degree) {
        // A degree of -1 is ignored and does not update mLastDegree.
        if (-1 == degree) {
            return;
        }
        setOrientation(degree);
    }

    private void setOrientation(int degree) {
        // The last and new degrees are each reduced to an orientation by LayoutUtil; the work
        // continues only when that orientation changes or the new one is -1.
        int last = LayoutUtil.getOrientation(mLastDegree);
        int now = LayoutUtil.getOrientation(degree);
        mLastDegree = degree;
        if (last != now || now == -1) {
            int rotation = 0;
            // Maps degrees to quarter turns: 90 gives 1, 180 gives 2, 270 gives 3. Exact
            // boundaries such as 45, 135, 225 and 315, and anything outside 45 to 315, give 0.
            if (degree <= 315 && degree >= 45) {
                if (degree > 45 && degree < 135) {
                    rotation = 1;
                } else if (degree > 135 && degree < 225) {
                    rotation = 2;
                } else if (degree > 225 && degree < 315) {
                    rotation = 3;
                }
            }

            // The computed rotation only decides whether checkRotation runs; checkRotation itself
            // reads the rotation from the view, not from this value.
            if (rotation == mMyVideoRotation) {
                return;
            }
            checkRotation();
        }
    }

    @Override
    public void setCameraAngle(int angle) {
        int currentAngle;
        // With automatic camera direction the caller's angle is used as it is; otherwise the fixed
        // offset plus the stored rotation is used.
        if (!RotationUtil.isAutoCameraDirection()) {
            currentAngle = getCurrentRotation();
        } else {
            currentAngle = angle;
        }

        CameraUtils.modifyCameraOrient(currentAngle);
    }

    @Override
    public void setCameraMode(boolean isOpen) {
        PrivateNativeSDK.getPrivateDeviceMgrApi().enableVirtualCamera(isOpen);
    }

    @Override
    public void checkRotation() {
        // Returns early after destroy, leaving mMyVideoRotation unchanged.
        if (mInMeetingView == null) {
            HCLog.e(TAG, " checkRotation mInMeetingView is null ");
            return;
        }
        int currentRotation = mInMeetingView.getCurrDisplayRotation();
        // Work is done only when the view's rotation differs from the last one applied, so
        // repeated calls with no change do nothing.
        if (currentRotation != mMyVideoRotation) {
            if (mInMeetingView.getActivity() != null) {
                LayoutUtil.setKeepScreenOn(mInMeetingView.getActivity());
            }

            mMyVideoRotation = currentRotation;

            if (RotationUtil.isAutoCameraDirection()) {
                // The rotation may have 1 and 3 swapped for the front camera on some devices
                // before it is applied.
                CameraUtils.modifyCameraOrient(changeMateX2Rotation(mMyVideoRotation));
            } else {
                CameraUtils.modifyCameraOrient(getCurrentRotation());
            }
        }
    }

    private int getCurrentRotation() {
        // An unset rotation of -1 counts as 0. When the sum passes ROTATION_270's index it is
        // reduced by 4 once, so it wraps correctly only if the sum exceeds that index by no more
        // than 4.
        int degrees = RotationUtil.getFixedRotation() + Math.max(mMyVideoRotation, 0);
        if (degrees > DisplayRotation.ROTATION_270.getIndex()) {
            degrees -= 4;
        }
        return degrees;
    }

    private void handleNetworkIndicatorLevel(int level) {
        if (mInMeetingView != null) {
            mInMeetingView.updateSignalImg(level);
        }
    }

    private void handleMicStatusChanged(boolean isMicOn) {
        // The value logged as isMute is the negation of the SDK's muted flag.
        HCLog.i(TAG, " handleMicStatusChanged isMute: " + isMicOn);

        // howlingMuteCheck acts only on false, which here means the SDK reported the microphone as
        // muted.
        howlingMuteCheck(isMicOn);

        if (NativeSDK.getConfStateApi().getConfIsConnected()) {
            // While connected, the value becomes false only when the incoming value is false and
            // the SDK's getMicState is true; every other combination gives true. For example,
            // false with getMicState false gives true.
            isMicOn = !(!isMicOn && NativeSDK.getDeviceMgrApi().getMicState());
            HCLog.i(TAG, " handleMicStatusChanged real isMute: " + isMicOn);
        }
        if (mInMeetingView != null) {
            mInMeetingView.updateMicBtn(isMicOn);
        }
    }

    @Override
    public void setLocalMicMute(boolean isMute) {
        HCLog.i(TAG, "set local mic mute: " + isMute);
        SDKERR ret = NativeSDK.getDeviceMgrApi().muteMicrophone(isMute);
        // The button is updated only after the SDK accepts the change; on failure the error code
        // and description are logged and the UI is left unchanged.
        if (ret == SDKERR.SDKERR_SUCCESS) {
            if (mInMeetingView != null) {
                mInMeetingView.updateMicBtn(isMute);
            }
        } else {
            HCLog.e(TAG, "muteMicrophone fail, error code: " + ret.getValue() + " error message: " + ret.getDescription());
        }
    }

    @Override
    public void openCamera(boolean isOpen) {
        HCLog.i(TAG, "openCamera isOpen" + isOpen);
        NativeSDK.getDeviceMgrApi().openCamera(isOpen);
    }

    @Override
    public void openBeauty(boolean isOpen) {
        HCLog.i(TAG, " openBeauty isOpen: " + isOpen);
        // The beauty setting is saved through the private config API only when the SDK call
        // succeeds, so a failed toggle is not persisted.
        if (NativeSDK.getDeviceMgrApi().enableBeauty(isOpen) == SDKERR.SDKERR_SUCCESS) {
            HWMBizSdk.getPrivateConfigApi()
                    .setOpenBeauty(isOpen)
                    .subscribe(value -> HCLog.i(TAG, "setOpenBeauty"),
                            error -> HCLog.e(TAG, error.toString()));
        }
    }

    @Override
    public void openPip(boolean open) {
        ConfUIConfig.getInstance().setOpenPip(open);
    }

    private void handleCameraStatusChanged(DeviceStatus deviceStatus) {
        boolean isOpen = (deviceStatus == DeviceStatus.DEVICE_ON);
        HCLog.i(TAG, " handleCameraStatusChanged isOpen: " + isOpen);
        if (mInMeetingView != null) {
            // If the SDK reports the camera on but camera permission is missing, the camera is
            // switched off and the button is shown as off.
            if (isOpen) {
                isOpen = PermissionUtil.hasCamPermission();
                if (!isOpen) {
                    NativeSDK.getDeviceMgrApi().openCamera(false);
                }
            }
            mInMeetingView.updateCameraBtn(isOpen);
            // The data-change notice is sent only while the large-video fragment is the current
            // one.
            if (mInMeetingView.getCurrentFragment() instanceof LargeVideoView) {
                ConfMsgHandler.getInstance().noticeDataChange(400013, null);
            }

            // 展示小红点
            if (NativeSDK.getConfMgrApi().isInConf()) {
                showMoreRedPoint();
            }
        }

    }

    private void handleSpeakerStatusChanged(AudioRouteType audioRouteType) {
        HCLog.i(TAG, " handleSpeakerStatusChanged type: " + audioRouteType);
        if (mInMeetingView != null) {
            mInMeetingView.updateSpeakerBtn(audioRouteType);
        }
    }

    private void handleVoiceLevel(int micInputLevel) {
        if (mInMeetingView != null) {
            mInMeetingView.updateMicImage(micInputLevel);
        }
    }

    private void handleLowVideoBwNotify(TMMBRMsgType tmmbrMsgType) {
        HCLog.i(TAG, " handleLowVideoBwNotify msgType: " + tmmbrMsgType);
        // Only the camera-off and camera-on message types change the button; any other type is
        // only logged.
        if (tmmbrMsgType == TMMBRMsgType.TMMBR_MSG_CAMERA_OFF) {
            if (mInMeetingView != null) {
                mInMeetingView.setCameraBtnEnable(false);
            }
        } else if (tmmbrMsgType == TMMBRMsgType.TMMBR_MSG_CAMERA_ON) {
            if (mInMeetingView != null) {
                mInMeetingView.setCameraBtnEnable(true);
            }
        }
    }

    private void handleDevicesHowlStatusNotify(boolean isHowling) {
        // With howling detection turned off in the UI config, nothing is shown.
        if (!ConfUIConfig.getInstance().isOpenHowlingDetection()) {
            return;
        }

        if (isHowling && NativeSDK.getConfMgrApi().isInConf()) {
            List<AttendeeInfo> attendList = NativeSDK.getConfStateApi().getAttendeeList();
            // A null attendee list counts as zero. When you are the only attendee (size 0 or 1),
            // the tip is skipped while in a conference.
            int size = attendList != null ? attendList.size() : 0;
            // 只有自己在会议中，不提示静音
            if (size <= 1) {
                return;
            }
        }

        if (mInMeetingView != null) {
            // The dialog is shown only while the howling-mute state is set and the shown-tip flag
            // is not set; this method does not set that flag.
            if (ConfUIState.getInstance().isOnHowlingMuteState() && !ConfUIState.getInstance().isHasShownHowlingTipDialog()) {
                InMeetingView inMeetingView = mInMeetingView;
                if (inMeetingView != null) {
                    // The mic button is set to true and the speaker button is reloaded before the
                    // dialog opens, so the view matches the auto-muted state.
                    inMeetingView.updateMicBtn(true);
                    inMeetingView.reloadSpeakerBtn();
                    showHowlingMuteDialog(mInMeetingView);
                }
            } else {
                HCLog.i(TAG, "not showing " + ConfUIState.getInstance().isHasShownHowlingTipDialog());
            }

        }
    }

    private void howlingMuteCheck(boolean mute) {
        // Runs only when called with false while the howling-mute state is set. It clears that
        // state, records the finish time, unmutes the speaker and hides the tip dialog.
        if (!mute && ConfUIState.getInstance().isOnHowlingMuteState()) {
            ConfUIState.getInstance().setOnHowlingMuteState(false);
            ConfUIState.getInstance().setShowHowlingMuteFinishTime(System.currentTimeMillis());
            SDKERR sdkerr = NativeSDK.getDeviceMgrApi().muteSpeaker(false);
            HCLog.i(TAG, "open speaker " + sdkerr);
            if (mInMeetingView != null) {
                mInMeetingView.reloadSpeakerBtn();
                mInMeetingView.hideInMeetingTopDialog(DialogUsageType.MEETING_HOWLING_MUTE_TIPS);
            }
        }
    }

    /**
     * Changes the rotation only when LayoutUtil's device and large-screen checks both pass and the
     * front camera is in use; otherwise the input is returned unchanged.
     */
    private int changeMateX2Rotation(int rotation) {
        if (LayoutUtil.isMateX2() && LayoutUtil.isMatexLargeScreen(Utils.getApp())
                && NativeSDK.getDeviceMgrApi().getUsingCameraPosition() == CameraPosition.CAMERA_POSITION_FRONT) {
            //方向取反，0，2不变，1，3取反
            if (rotation == 3 || rotation == 1) {
                if (rotation == 1) {
                    rotation = 3;
                } else {
                    rotation = 1;
                }
            }

            // 配置开启镜像
            boolean isOpenMirror = PreferenceUtils.read("mjet_preferences", "ENABLE_OR_DISABLE_MIRROR", true, Utils.getApp());
            // Mirroring is switched off at most once. The preference is set to false only after
            // the SDK call succeeds, so a failed attempt is tried again on the next call.
            if (isOpenMirror) {
                SDKERR sdkerr = VideoMirrorUtil.controlCameraMirrorType(false);
                if (sdkerr == SDKERR.SDKERR_SUCCESS) {
                    PreferenceUtils.save("mjet_preferences", "ENABLE_OR_DISABLE_MIRROR", false, Utils.getApp());
                }
            } else {
                HCLog.i(TAG, "isOpenMirror false");
            }
        }
        return rotation;
    }

    public static void showHowlingMuteDialog(@NonNull InMeetingView inMeetingView) {
        // Static, so it can be called without an instance; the buttons act only through the given
        // view and SDK singletons.
        DialogParams dialogParams = new DialogParams.Builder()
                .setTitle(Utils.getResContext().getString(R.string.hwmconf_detection_screaming_mute_m))
                .setOnDismissListener(dialog -> {
                    // Every dismissal records when the howling tip ended, whether it came from a
                    // button, the auto-hide task or elsewhere.
                    ConfUIState.getInstance().setShowHowlingMuteFinishTime(System.currentTimeMillis());
                })
                .setDialogUsageType(DialogUsageType.MEETING_HOWLING_MUTE_TIPS)
                .addButton(new ButtonParams(Utils.getResContext().getString(R.string.hwmconf_no_detection_screaming), (dialog, button, which) -> {
                    // Disables further howling notices; subscriberHowlingMuteState checks this
                    // flag and returns early once it is false.
                    ConfUIConfig.getInstance().setEnableHowlingNotice(false);
                    // The pending auto-hide is cancelled before hiding, so it cannot run later
                    // against a dialog that is already gone.
                    handler.removeCallbacks(hideHowlingTipsDialogTask);
                    inMeetingView.hideInMeetingTopDialog(DialogUsageType.MEETING_HOWLING_MUTE_TIPS);
                    Foundation.getUTHandle().addUTUiUserClick("InMeeting",
                            "no_howling_tip", new JSONObject());
                }))
                .addButton(new ButtonParams(Utils.getResContext().getString(R.string.hwmconf_enable_audio), (dialog, button, which) -> {
                    handler.removeCallbacks(hideHowlingTipsDialogTask);
                    inMeetingView.hideInMeetingTopDialog(DialogUsageType.MEETING_HOWLING_MUTE_TIPS);

                    SDKERR sdkerr = NativeSDK.getDeviceMgrApi().muteSpeaker(false);
                    HCLog.i(TAG, "open speaker by dialog button " + sdkerr);
                    ConfUIState.getInstance().setOnHowlingMuteState(false);
                    // The mic is unmuted only for a host or co-host or when the conference allows
                    // unmuting; otherwise the button is refreshed from the SDK mic state and a
                    // mute event is posted.
                    if (canUnMute()) {
                        doUnMuteMicroPhone(inMeetingView);
                    } else {
                        HCLog.i(TAG, "showHowlingMuteDialog no allowed UnMute");
                        inMeetingView.updateMicBtn(!NativeSDK.getDeviceMgrApi().getMicState());
                        EventBus.getDefault().post(new InMeetingMuteMicEvent(false, "showHowlingMuteDialog"));
                    }
                    inMeetingView.reloadSpeakerBtn();
                    Foundation.getUTHandle().addUTUiUserClick("InMeeting",
                            "enable_voice", new JSONObject());
                }))
                .build();

        if (inMeetingView != null) {
            inMeetingView.showInMeetingTopDialog(dialogParams);

            // 10s后如果用户无手动干预，自动隐藏弹框
            handler.postDelayed(hideHowlingTipsDialogTask, HOWLING_DIALOG_SHOW_MAX_TIME);
        }

    }

    public static void doUnMuteMicroPhone(InMeetingView inMeetingView) {
        boolean isWebinar = (ConfUIConfig.getInstance().getConfType() == ConfType.WEBINAR);
        boolean isAudience = (NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_AUDIENCE);
        boolean isAllowSpeak = NativeSDK.getConfStateApi().getSelfAllowSpeak();
        // A webinar audience member who has not been allowed to speak stays muted, and the button
        // is refreshed from the SDK's current mic state.
        if (isWebinar && isAudience && !isAllowSpeak) {
            HCLog.i(TAG, "unMute your microphone only after being allowed by the host");
            inMeetingView.updateMicBtn(!NativeSDK.getDeviceMgrApi().getMicState());
        } else {
            // The SDK result is not checked, and the button is set to unmuted right away.
            NativeSDK.getDeviceMgrApi().muteMicrophone(false);
            inMeetingView.updateMicBtn(false);
        }
    }

    public static boolean canUnMute() {
        // True for a host or co-host, or when the conference allows participants to unmute
        // themselves.
        return ConfRoleUtil.isHostOrCoHostSelf() || NativeSDK.getConfStateApi().getConfIsAllowUnmute();
    }

    @Override
    public void addListener() {
        NativeSDK.getDeviceMgrApi().addConfDeviceNotifyCallback(mConfDeviceNotifyCallback);
        NativeSDK.getConfStateApi().addLocalVideoInfoNotifyCallback(mVideoInfoNotifyCallback);
        PrivateNativeSDK.getPrivateCallApi().addPrivateCallNotifyCallback(privateConfCallNotifyCallback);
        NativeSDK.getConfMgrApi().addConfMgrNotifyCallback(mConfMgrNotifyCallback);
        // EventBus throws if this object is already registered, so each addListener call must be
        // followed by removeListener before it is called again.
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread, so the dialog code below runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscriberHowlingMuteState(HowlingMuteState howlingMuteState) {
        // Only events that report muted are handled; a null event or an unmuted event is ignored.
        if (howlingMuteState != null && howlingMuteState.isMuted()) {
            HCLog.i(TAG, "subscriberHowlingMuteState");
            if (!ConfUIConfig.getInstance().isEnableHowlingNotice()) {
                return;
            }

            // The auto-mute setting is read asynchronously and handled on the main thread. Only a
            // true result opens the dialog path; errors are logged.
            HWMBizSdk.getPrivateConfigApi().isHowlAutoMute()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(isHowlAutoMute -> {
                        if (isHowlAutoMute) {
                            handleDevicesHowlStatusNotify(true);
                        }
                    }, error -> HCLog.e(TAG, error.toString()));
        }
    }

    @Override
    public void showMoreRedPoint() {
        if (mInMeetingView != null) {
            // The dot is shown only when conference chat is enabled and there is at least one
            // unread message.
            boolean hasNewMsg = TupConfig.isNeedConfChat() && ImChatManager.getInstance().getUnReadCount() > 0;
            mInMeetingView.showMoreRedPoint(hasNewMsg);
        }
    }
}
