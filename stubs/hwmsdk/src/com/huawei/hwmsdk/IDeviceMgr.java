package com.huawei.hwmsdk;

import com.huawei.hwmsdk.enums.AudioIOType;
import com.huawei.hwmsdk.enums.AudioRouteType;
import com.huawei.hwmsdk.enums.CameraPosition;
import com.huawei.hwmsdk.enums.DeviceOrient;
import com.huawei.hwmsdk.enums.DeviceStatus;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.result.CameraDetailInfo;
import com.huawei.hwmsdk.jni.callback.IHwmConfDeviceNotifyCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the SDK's device manager (see NativeSDK): it keeps the camera and audio settings it
 * is given; the app's own audio router reads its device listeners. Microphone, speaker and camera
 * are switches that the listeners are told of; there is no device behind them.
 */
public class IDeviceMgr {
    public List<IHwmConfDeviceNotifyCallback> mConfDeviceNotifyCallbacks = new CopyOnWriteArrayList<>();
    private volatile boolean cameraMirror;
    private volatile boolean beauty;
    private volatile boolean howlingDetection;

    /**
     * The setters store their value and answer SDKERR_SUCCESS without touching any camera or audio
     * engine, while the SDK passes them on to its native media engine and can answer with an error
     * code.
     */
    public SDKERR setCameraMirror(boolean isEnableMirror) {
        cameraMirror = isEnableMirror;
        return SDKERR.SDKERR_SUCCESS;
    }

    public SDKERR enableBeauty(boolean enable) {
        beauty = enable;
        return SDKERR.SDKERR_SUCCESS;
    }

    public SDKERR enableHowlingDetection(boolean enable) {
        howlingDetection = enable;
        return SDKERR.SDKERR_SUCCESS;
    }

    private volatile boolean micOn;
    private volatile boolean speakerOn = true;
    private volatile boolean cameraOn;
    private volatile boolean frontCamera = true;
    private volatile boolean inputEnabled = true;
    private volatile boolean outputEnabled = true;
    private volatile AudioRouteType audioRoute = AudioRouteType.AUDIO_ROUTE_SPEAK;
    private volatile DeviceOrient cameraOrient;

    public void addConfDeviceNotifyCallback(IHwmConfDeviceNotifyCallback callback) {
        if (callback != null && !mConfDeviceNotifyCallbacks.contains(callback)) {
            mConfDeviceNotifyCallbacks.add(callback);
        }
    }

    public void removeConfDeviceNotifyCallback(IHwmConfDeviceNotifyCallback callback) {
        mConfDeviceNotifyCallbacks.remove(callback);
    }

    /** True when the microphone is on (not muted). */
    public boolean getMicState() {
        return micOn;
    }

    public SDKERR muteMicrophone(boolean isMute) {
        micOn = !isMute;
        for (IHwmConfDeviceNotifyCallback callback : mConfDeviceNotifyCallbacks) {
            callback.onMicStateChanged(micOn);
        }
        return SDKERR.SDKERR_SUCCESS;
    }

    /** True when the speaker plays. */
    public boolean getSpeakState() {
        return speakerOn;
    }

    public SDKERR muteSpeaker(boolean isMute) {
        speakerOn = !isMute;
        for (IHwmConfDeviceNotifyCallback callback : mConfDeviceNotifyCallbacks) {
            callback.onSpeakStateChanged(speakerOn);
        }
        return SDKERR.SDKERR_SUCCESS;
    }

    public DeviceStatus getCameraState() {
        return cameraOn ? DeviceStatus.DEVICE_ON : DeviceStatus.DEVICE_OFF;
    }

    boolean isCameraOn() {
        return cameraOn;
    }

    public SDKERR openCamera(boolean isOpen) {
        cameraOn = isOpen;
        for (IHwmConfDeviceNotifyCallback callback : mConfDeviceNotifyCallbacks) {
            callback.onCameraStateChanged(getCameraState());
        }
        return SDKERR.SDKERR_SUCCESS;
    }

    public SDKERR switchCamera() {
        frontCamera = !frontCamera;
        return SDKERR.SDKERR_SUCCESS;
    }

    public CameraPosition getUsingCameraPosition() {
        return frontCamera ? CameraPosition.CAMERA_POSITION_FRONT : CameraPosition.CAMERA_POSITION_BACK;
    }

    /** The cameras of the device, one record each, as the platform counts them. */
    public List<CameraDetailInfo> getCameraDevices() {
        List<CameraDetailInfo> cameras = new ArrayList<>();
        for (int i = 0; i < android.hardware.Camera.getNumberOfCameras(); i++) {
            // Each record is a default CameraDetailInfo with no field filled in, while the SDK
            // describes each camera it finds.
            cameras.add(new CameraDetailInfo());
        }
        return cameras;
    }

    public SDKERR modifyCameraOrient(DeviceOrient orient) {
        cameraOrient = orient;
        return SDKERR.SDKERR_SUCCESS;
    }

    public SDKERR enableLocalAudio(AudioIOType type, boolean enable) {
        if (type == AudioIOType.AUDIO_IO_TYPE_INPUT) {
            inputEnabled = enable;
        } else {
            outputEnabled = enable;
        }
        return SDKERR.SDKERR_SUCCESS;
    }

    public AudioRouteType getAudioRoute() {
        return audioRoute;
    }

    /** Moves the audio to the next route: from the loudspeaker to a headset and back. */
    public SDKERR changeAudioRouter() {
        // Only the loudspeaker and Bluetooth alternate here, whatever is attached, while the SDK
        // routes by the devices actually present.
        audioRoute = audioRoute == AudioRouteType.AUDIO_ROUTE_SPEAK
            ? AudioRouteType.AUDIO_ROUTE_BLUETOOTH : AudioRouteType.AUDIO_ROUTE_SPEAK;
        for (IHwmConfDeviceNotifyCallback callback : mConfDeviceNotifyCallbacks) {
            callback.onAudioRouteChanged(audioRoute);
        }
        return SDKERR.SDKERR_SUCCESS;
    }
}
