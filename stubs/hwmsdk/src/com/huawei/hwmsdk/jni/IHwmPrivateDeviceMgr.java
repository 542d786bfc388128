/*
 * Each call here only answers success (0) or records its argument in the values map under the
 * setter's name, bundling several arguments into one array, so no camera, audio route, renderer or
 * encryption is ever driven. The three capability getters read keys that no method of this class
 * writes, so they always give an empty string or false, where the native SDK would report what the
 * device supports. The callback setters keep the registered listener's pointer, but nothing here
 * ever calls it back.
 */
package com.huawei.hwmsdk.jni;

import com.huawei.hwmsdk.enums.AudioRouteType;
import com.huawei.hwmsdk.enums.CpuLevel;
import com.huawei.hwmsdk.enums.DeviceFoldedStateType;
import com.huawei.hwmsdk.enums.VideoQualityMode;
import com.huawei.hwmsdk.enums.VideoResolutionMode;
import com.huawei.hwmsdk.enums.VirtualBackgroundMode;
import com.huawei.hwmsdk.model.param.AiModelParam;
import com.huawei.hwmsdk.model.param.VideoControlParam;
import com.huawei.hwmsdk.model.param.VideoFrameParam;
import com.huawei.hwmsdk.model.result.RemoteVideoRenderInfo;
import com.huawei.hwmsdk.model.result.VideoRenderDisplayModeInfo;
import com.huawei.hwmsdk.model.result.VideoWndBasicInfo;
import com.huawei.hwmsdk.model.result.VirtualBackgroundInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the private half of the native conferencing SDK (IHwmPrivateDeviceMgr; package
 * com.huawei.hwmsdk.jni, which the tree does not hold; see NativeSDK): a device and server that
 * can't be had. Each call is accepted (0, success) and what a setter is given is kept, so that
 * the getters answer it; asks that only a server could answer get no later result.
 */
public final class IHwmPrivateDeviceMgr {
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    private static final IHwmPrivateDeviceMgr INSTANCE = new IHwmPrivateDeviceMgr();

    private IHwmPrivateDeviceMgr() {
    }

    public static IHwmPrivateDeviceMgr getInstance() {
        return INSTANCE;
    }

    public int enableE2EE(boolean p0) {
        return 0;
    }

    public int enableExternalVideoCapture(boolean p0) {
        return 0;
    }

    public int enableSendShareAudioMixData(boolean p0) {
        return 0;
    }

    public int enableVirtualCamera(boolean p0) {
        return 0;
    }

    public String getAICapability() {
        Object value = values.get("AICapability");
        return value instanceof String ? (String) value : "";
    }

    public String getHardwareAccelerateCapInfo() {
        Object value = values.get("HardwareAccelerateCapInfo");
        return value instanceof String ? (String) value : "";
    }

    public boolean getIsEnableSuperResolution() {
        Object value = values.get("IsEnableSuperResolution");
        return value instanceof Boolean ? (Boolean) value : false;
    }

    public int sendShareAudioMixData(byte[] p0, int p1) {
        return 0;
    }

    public int setActiveOriginSound(boolean p0) {
        values.put("ActiveOriginSound", p0);
        return 0;
    }

    public int setAiModelParam(AiModelParam p0) {
        values.put("AiModelParam", p0);
        return 0;
    }

    public int setAudioCaptureInput(byte[] p0, int p1) {
        values.put("AudioCaptureInput", new Object[] {p0, p1});
        return 0;
    }

    public void setAudioRouteMode(AudioRouteType p0) {
        values.put("AudioRouteMode", p0);
    }

    public void setCpuLevel(CpuLevel p0) {
        values.put("CpuLevel", p0);
    }

    public int setDeviceFoldedState(DeviceFoldedStateType p0) {
        values.put("DeviceFoldedState", p0);
        return 0;
    }

    public int setRemoteVideoRender(RemoteVideoRenderInfo p0) {
        values.put("RemoteVideoRender", p0);
        return 0;
    }

    public int setSuperResolutionModelPath(String p0) {
        values.put("SuperResolutionModelPath", p0);
        return 0;
    }

    public int setTerminalType(String p0) {
        values.put("TerminalType", p0);
        return 0;
    }

    public int setUpAudioTnr(boolean p0) {
        values.put("UpAudioTnr", p0);
        return 0;
    }

    public int setVideoCaptureInput(VideoFrameParam p0, byte[] p1, int p2) {
        values.put("VideoCaptureInput", new Object[] {p0, p1, p2});
        return 0;
    }

    public int setVideoDisplayMode(VideoRenderDisplayModeInfo p0) {
        values.put("VideoDisplayMode", p0);
        return 0;
    }

    public void setVideoPreview(int p0) {
        values.put("VideoPreview", p0);
    }

    public int setVideoQualityMode(VideoQualityMode p0) {
        values.put("VideoQualityMode", p0);
        return 0;
    }

    public int setVideoResolutionMode(VideoResolutionMode p0) {
        values.put("VideoResolutionMode", p0);
        return 0;
    }

    public int setVideoWindow(int p0, VideoWndBasicInfo p1) {
        values.put("VideoWindow", new Object[] {p0, p1});
        return 0;
    }

    public int setVirtualBackground(VirtualBackgroundInfo p0) {
        values.put("VirtualBackground", p0);
        return 0;
    }

    public int setVirtualBackgroundMemory(VirtualBackgroundMode p0, byte[] p1, int p2, int p3) {
        values.put("VirtualBackgroundMemory", new Object[] {p0, p1, p2, p3});
        return 0;
    }

    public int startAudioMix() {
        return 0;
    }

    public int stopAudioMix() {
        return 0;
    }

    public int switchAudioAutoRouter(boolean p0) {
        return 0;
    }

    public int switchAudioChipEncrypt(boolean p0) {
        return 0;
    }

    public int videoControl(VideoControlParam p0) {
        return 0;
    }

    /** The listener the Java front registered, by its pointer. */
    public void setPrivateConfDeviceResultCallback(long pointer) {
        values.put("PrivateConfDeviceResultCallback", pointer);
    }

    /** The listener the Java front registered, by its pointer. */
    public void setPrivateConfDeviceNotifyCallback(long pointer) {
        values.put("PrivateConfDeviceNotifyCallback", pointer);
    }

    /** The listener the Java front registered, by its pointer. */
    public void setPrivateE2EENotifyCallback(long pointer) {
        values.put("PrivateE2EENotifyCallback", pointer);
    }
}
