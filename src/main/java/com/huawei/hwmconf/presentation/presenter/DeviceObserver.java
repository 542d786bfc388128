/*
 * Reacts to device notifications from the native SDK: camera state, bandwidth limits, network
 * quality, voice detection, audio routes, microphone state and howling. A single instance
 * subclasses the SDK callback and registers itself. It also registers an output-device observer
 * that records audio-route tracking data. Low-bandwidth handling saves in ConfUIConfig whether the
 * camera was on, so it can be reopened later. Howling handling passes through several config
 * checks and an asynchronous setting lookup before muting mic and speaker. It then records the
 * mute in ConfUIState and posts a HowlingMuteState event.
 */
package com.huawei.hwmconf.presentation.presenter;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.ConfUIState;
import com.huawei.hwmconf.presentation.eventbus.HowlingMuteState;
import com.huawei.hwmconf.presentation.util.PermissionUtil;
import com.huawei.hwmconf.sdk.model.device.RenderManager;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.WLAudioRouterManager;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.ConfDeviceNotifyCallback;
import com.huawei.hwmsdk.enums.AudioRouteType;
import com.huawei.hwmsdk.enums.DeviceStatus;
import com.huawei.hwmsdk.enums.HowlStatus;
import com.huawei.hwmsdk.enums.LowNetWorkType;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.enums.TMMBRMsgType;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.List;

public class DeviceObserver extends ConfDeviceNotifyCallback {
    public static final String TAG = "DeviceObserver";

    /**
     * Called once, when the holder initializes INSTANCE. Registration therefore happens on the
     * first getInstance() call.
     */
    private DeviceObserver() {
        init();
    }

    public static DeviceObserver getInstance() {
        return DeviceObserverHolder.INSTANCE;
    }

    public static class DeviceObserverHolder {
        public static final DeviceObserver INSTANCE = new DeviceObserver();
    }

    private void init() {
        NativeSDK.getDeviceMgrApi().addConfDeviceNotifyCallback(this);
        // Headset and Bluetooth connect or disconnect changes each record a fixed pair of tracking
        // values. Any other state records nothing but is still logged after the switch.
        WLAudioRouterManager.getInstance().registerOutputDevicesChangeObserver(Utils.getApp(), audioRouterState -> {
            switch (audioRouterState) {
                case HEADSET_CONNECTED:
                    Foundation.getUTHandle().addUTAudioRouterInfo(2, 2);
                    break;
                case HEADSET_DISCONNECTED:
                    Foundation.getUTHandle().addUTAudioRouterInfo(2, 3);
                    break;
                case BLUETOOTH_CONNECTED:
                    Foundation.getUTHandle().addUTAudioRouterInfo(3, 4);
                    break;
                case BLUETOOTH_DISCONNECTED:
                    Foundation.getUTHandle().addUTAudioRouterInfo(3, 5);
                    break;
                default:
            }
            HCLog.i(TAG, "audioRouterState " + audioRouterState);
        });
    }

    @Override
    public void onCameraStateChanged(final DeviceStatus isOn) {
        // Only a camera turning on while rendering is in RTC mode refreshes the local window.
        // Camera-off notices and non-RTC modes do nothing.
        if (isOn == DeviceStatus.DEVICE_ON) {
            if (RenderManager.getIns().isRtc()) {
                RenderManager.getIns().updateLocalWindow();
            }
        }
    }

    @Override
    public void onNetJitterTMMBRNotify(TMMBRMsgType msgType) {
        // A null message type is ignored, so handleLowVideoBwNotify never sees null.
        if (msgType != null) {
            handleLowVideoBwNotify(msgType);
        }
    }

    private void handleLowVideoBwNotify(TMMBRMsgType msgType) {
        HCLog.i(TAG, " onLowVideoBwNotify msgType: " + msgType.name());
        // On CAMERA_OFF the camera state is saved as the backup before the camera is closed.
        // Closing first would always save "off". Example: camera on, so the backup becomes true
        // and openCamera(false) turns it off. Camera already off, so the backup is false and
        // nothing is closed.
        if (msgType == TMMBRMsgType.TMMBR_MSG_CAMERA_OFF) {
            ConfUIConfig.getInstance().setLowVideoBw(true);
            ToastBuilder.getInstance().setmContextReference(Utils.getApp())
                    .setmText(Utils.getResContext().getString(R.string.hwmconf_enable_camera_failed))
                    .setmDuration(2000).showToast();

            ConfUIConfig.getInstance()
                    .setOpenCameraBackup(NativeSDK.getDeviceMgrApi().getCameraState() == DeviceStatus.DEVICE_ON);
            if (NativeSDK.getDeviceMgrApi().getCameraState() == DeviceStatus.DEVICE_ON) {
                NativeSDK.getDeviceMgrApi().openCamera(false);
            }
        } else if (msgType == TMMBRMsgType.TMMBR_MSG_CAMERA_ON) {
            ConfUIConfig.getInstance().setLowVideoBw(false);
            ToastBuilder.getInstance().setmContextReference(Utils.getApp())
                    .setmText(Utils.getResContext().getString(R.string.hwmconf_low_bw_end_open_camera))
                    .setmDuration(2000).showToast();

            // Reopens the camera only if it was on when the matching CAMERA_OFF arrived. Example:
            // a backup of true from the earlier notice leads to openCamera(true). A backup of
            // false leaves the camera off.
            if (ConfUIConfig.getInstance().isOpenCameraBackup()) {
                NativeSDK.getDeviceMgrApi().openCamera(true);
            }
        }
    }

    @Override
    public void onPoorNetworkQualityNotify(LowNetWorkType type) {
        HCLog.i(TAG, " OnLowNetQualityNotify");
        // The LowNetWorkType is not inspected, so every poor-quality notice shows the same toast.
        ToastBuilder.getInstance().setmContextReference(Utils.getApp())
                .setmText(Utils.getResContext().getString(R.string.hwmconf_network_poor))
                .setmDuration(3000).showToast();
    }

    @Override
    public void onVoiceDetectNotify() {
        HCLog.i(TAG, " onVoiceDetectNotify");
        ToastBuilder.getInstance().setmContextReference(Utils.getApp())
                .setmText(Utils.getResContext().getString(R.string.hwmconf_voice_dectect_notify_user))
                .setmDuration(3000).showToast();
    }

    @Override
    public void onDevicesHowlStatusNotify(HowlStatus howlStatus) {
        // Only IN_CALL_DETECT_HOWLS counts as howling. Every other status passes false, which
        // leads to no mute.
        boolean isHowling = howlStatus == HowlStatus.IN_CALL_DETECT_HOWLS;
        onDevicesHowlChanged(isHowling);
    }

    @Override
    public void onAudioRouteChanged(AudioRouteType audioType) {
        // A null route is recorded as -1, with 1 as the second tracking value.
        Foundation.getUTHandle().addUTAudioRouterInfo(audioType != null ? audioType.getValue() : -1, 1);
    }

    @Override
    public void onMicStateChanged(boolean isOn) {
        boolean hasPermission = PermissionUtil.hasPermission("AUDIO_PERMISSION");
        HCLog.i(TAG, " onMicStateChanged isOn: " + isOn + " hasPermission: " + hasPermission);
        // If the microphone turns on while audio permission is missing, it is muted again right
        // away. With permission, or on mute, nothing happens.
        if (isOn && !hasPermission) {
            NativeSDK.getDeviceMgrApi().muteMicrophone(true);
        }
    }

    private void onDevicesHowlChanged(boolean isHowling) {
        HCLog.i(TAG, "onDevicesHowlStatusNotify isHowling : " + isHowling + " isEnableHowlingNotice():" + ConfUIConfig.getInstance().isEnableHowlingNotice());
        // The chain stops at the first failing check. Howling notice disabled stops it before the
        // setting lookup. After the lookup, auto-mute off, howling detection off, or no howling
        // each stop it in turn.
        if (!ConfUIConfig.getInstance().isEnableHowlingNotice()) {
            return;
        }

        // The auto-mute setting arrives asynchronously. The remaining checks and the mute run on
        // the Android main thread, and lookup errors are only logged.
        HWMBizSdk.getPrivateConfigApi().isHowlAutoMute()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isHowlAutoMute -> {
                    if (!isHowlAutoMute) {
                        return;
                    }

                    if (!ConfUIConfig.getInstance().isOpenHowlingDetection()) {
                        return;
                    }

                    if (isHowling) {
                        // Inside a conference, a null attendee list counts as size 0. With one
                        // attendee or fewer there is no mute. Outside a conference the mute goes
                        // ahead without counting.
                        if (NativeSDK.getConfMgrApi().isInConf()) {
                            List<AttendeeInfo> attendeeList = NativeSDK.getConfStateApi().getAttendeeList();
                            int size = attendeeList != null ? attendeeList.size() : 0;
                            if (size <= 1) {
                                return;
                            }
                        }
                        setLocalMicMuteOnHowling();
                    }
                }, throwable -> HCLog.e(TAG, throwable.toString()));
    }

    private void setLocalMicMuteOnHowling() {
        // The mute start time, the mute state and the event are recorded even if either SDK mute
        // call returns an error. Those results are only logged.
        if (ConfUIState.getInstance().canProcessHowlingMute()) {
            SDKERR sdkerr = NativeSDK.getDeviceMgrApi().muteMicrophone(true);
            SDKERR sdkerrSpk = NativeSDK.getDeviceMgrApi().muteSpeaker(true);
            ConfUIState.getInstance().setShowHowlingMuteStartTime(System.currentTimeMillis());
            ConfUIState.getInstance().setOnHowlingMuteState(true);
            EventBus.getDefault().post(new HowlingMuteState(true));
            HCLog.i(TAG, "setLocalMicMuteOnHowling result mic:" + sdkerr + " speaker:" + sdkerrSpk);
        } else {
            HCLog.i(TAG, "setLocalMicMuteOnHowling canProcessHowlingMute false");
        }
    }
}
