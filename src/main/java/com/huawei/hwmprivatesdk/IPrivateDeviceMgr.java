/*
 * Wraps the device calls of the object returned by IHwmPrivateDeviceMgr.getInstance() as a public
 * API. Most methods pass their arguments on unchanged, time the call and log any call slower than
 * 1000 ms, then turn the integer return code into an SDKERR with SDKERR.enumOf. Two getters work
 * differently: each receives a JSON string, picks one nested object out of it and maps that object
 * to a model class with GsonUtil. The constructor registers three callback adapters, each given
 * one of the listener lists held here, and the add and remove methods then change those lists.
 * startAudioMix is the one call that reports back through CallbackManager rather than through a
 * return value.
 */
package com.huawei.hwmprivatesdk;

import com.huawei.hwmfoundation.utils.GsonUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.callback.IPrivateConfDeviceNotifyCallback;
import com.huawei.hwmsdk.callback.IPrivateConfDeviceResultCallback;
import com.huawei.hwmsdk.callback.IPrivateE2EENotifyCallback;
import com.huawei.hwmsdk.common.CallbackManager;
import com.huawei.hwmsdk.common.SdkApi;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.AudioRouteType;
import com.huawei.hwmsdk.enums.CpuLevel;
import com.huawei.hwmsdk.enums.DeviceFoldedStateType;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.enums.VideoQualityMode;
import com.huawei.hwmsdk.enums.VideoResolutionMode;
import com.huawei.hwmsdk.enums.VirtualBackgroundMode;
import com.huawei.hwmsdk.jni.IHwmPrivateDeviceMgr;
import com.huawei.hwmsdk.jni.callback.IHwmPrivateConfDeviceNotifyCallback;
import com.huawei.hwmsdk.jni.callback.IHwmPrivateConfDeviceResultCallback;
import com.huawei.hwmsdk.jni.callback.IHwmPrivateE2EENotifyCallback;
import com.huawei.hwmsdk.model.param.AiModelParam;
import com.huawei.hwmsdk.model.param.VideoControlParam;
import com.huawei.hwmsdk.model.param.VideoFrameParam;
import com.huawei.hwmsdk.model.result.AICapability;
import com.huawei.hwmsdk.model.result.HardwareAccelerateCap;
import com.huawei.hwmsdk.model.result.RemoteVideoRenderInfo;
import com.huawei.hwmsdk.model.result.VideoRenderDisplayModeInfo;
import com.huawei.hwmsdk.model.result.VideoWndBasicInfo;
import com.huawei.hwmsdk.model.result.VirtualBackgroundInfo;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class IPrivateDeviceMgr extends SdkApi {
    /**
     * Listeners for call results. The list is created where it is declared, so it already exists
     * when the constructor hands it to the result adapter.
     */
    public CopyOnWriteArrayList<IHwmPrivateConfDeviceResultCallback> mPrivateConfDeviceResultCallbacks =
            new CopyOnWriteArrayList<>();
    /**
     * Listeners for device notifications. The constructor assigns this list before building the
     * notify adapter, and the synchronized add and remove methods below change it afterwards.
     */
    public CopyOnWriteArrayList<IHwmPrivateConfDeviceNotifyCallback> mPrivateConfDeviceNotifyCallbacks;
    /**
     * Listeners for E2EE notifications. The constructor creates this list, and it is changed the
     * same way as the notify list.
     */
    public CopyOnWriteArrayList<IHwmPrivateE2EENotifyCallback> mPrivateE2EENotifyCallbacks;

    /**
     * Passes the handle to SdkApi. Then, for each of the three lists, it builds an adapter around
     * that same list object and registers the adapter's getcPointer() value with the manager.
     * Because each adapter is given the list object itself, listeners added later through the add
     * methods go into the list that adapter holds.
     */
    public IPrivateDeviceMgr(long cPointer) {
        super(cPointer);
        IHwmPrivateDeviceMgr.getInstance().setPrivateConfDeviceResultCallback((new IPrivateConfDeviceResultCallback(mPrivateConfDeviceResultCallbacks)).getcPointer());
        // This list must be assigned before the next line, which hands it to the notify adapter.
        // Building the adapter first would give it a null reference instead of this list.
        mPrivateConfDeviceNotifyCallbacks = new CopyOnWriteArrayList<>();
        IHwmPrivateDeviceMgr.getInstance().setPrivateConfDeviceNotifyCallback((new IPrivateConfDeviceNotifyCallback(mPrivateConfDeviceNotifyCallbacks)).getcPointer());
        // The same ordering rule applies here: the E2EE list must exist before its adapter is
        // built on the following line.
        mPrivateE2EENotifyCallbacks = new CopyOnWriteArrayList<>();
        IHwmPrivateDeviceMgr.getInstance().setPrivateE2EENotifyCallback((new IPrivateE2EENotifyCallback(mPrivateE2EENotifyCallbacks)).getcPointer());
    }

    /**
     * 获取自研AI模型版本及是否支持NPU加速信息
     *
     * @return 返回自研AI模型版本及是否支持NPU加速信息
     */
    public AICapability getAICapability() {
        // The result stays null unless the reply parses and contains an "aICapability" object. A
        // null return therefore means either malformed JSON or a missing or non-object key, and
        // callers cannot tell these apart. For example, the reply {"aICapability":{...}} is cut
        // down to the inner object before GsonUtil maps it to AICapability.
        AICapability out = null;
        String aiCapabilityJson = IHwmPrivateDeviceMgr.getInstance().getAICapability();
        try {
            JSONObject jsonObject = new JSONObject(aiCapabilityJson);
            // optJSONObject returns null instead of throwing when the key is absent or holds a
            // value that is not an object. So only a failure to parse the whole string reaches the
            // catch block.
            if (jsonObject.optJSONObject("aICapability") != null) {
                 out = GsonUtil.fromJson(jsonObject.optJSONObject("aICapability").toString(), AICapability.class);
            }
        } catch (JSONException e) {
            HCLog.e("SDK", " error: " + e.toString());
            // On a parse error the exception text is logged and null is returned, the same value
            // as for a missing key.
            return null;
        }
        return out;
    }

    /**
     * 注册内部接口调用结果通知回调
     *
     * @param callback SDK通知回调
     */
    public synchronized void addPrivateConfDeviceNotifyCallback(IHwmPrivateConfDeviceNotifyCallback callback) {
        // The contains check and the add run under this object's lock, so two threads cannot both
        // pass the check for the same listener. A null listener is ignored, and a listener that is
        // already present is not added a second time.
        if (callback != null && !mPrivateConfDeviceNotifyCallbacks.contains(callback)) {
            mPrivateConfDeviceNotifyCallbacks.add(callback);
        }
    }

    /**
     * 注册E2EE加密消息通知
     *
     * @param callback 通知回调
     * 注册后SDK推送添加E2EE加密加解密失败状态
     */
    public synchronized void addPrivateE2EENotifyCallback(IHwmPrivateE2EENotifyCallback callback) {
        // This uses the same guarded add as the notify list: null is skipped and duplicates are
        // refused under the lock.
        if (callback != null && !mPrivateE2EENotifyCallbacks.contains(callback)) {
            mPrivateE2EENotifyCallbacks.add(callback);
        }
    }

    /**
     * 指定是否启用对端到端加密媒体数据（默认不开启）
     *
     * @param enable true：开启对端到端加密； false：不开启对端到端加密；
     * @return SDK返回值
     */
    public SDKERR enableE2EE(boolean enable) {
        // This wall-clock timing around the manager call only affects logging. A call that takes
        // 1500 ms logs "enableE2EE spent 1500", while one that takes exactly 1000 ms logs nothing.
        // The same pattern repeats in the other forwarding methods below.
        long start = System.currentTimeMillis();
        int result = IHwmPrivateDeviceMgr.getInstance().enableE2EE(enable);
        long end = System.currentTimeMillis();
        long consuime = end - start;
        if (consuime > 1000) {
            HCLog.e("SDK", "enableE2EE spent " + consuime);
        }
        // The raw int code from the manager is converted to SDKERR here, so callers only ever see
        // the enum.
        return SDKERR.enumOf(result);
    }

    /**
     * 启用外部视频
     *
     * @param enable true：启用; false：停用;
     * @return SDK返回值
     */
    public SDKERR enableExternalVideoCapture(boolean enable) {
        long start = System.currentTimeMillis();
        int result = IHwmPrivateDeviceMgr.getInstance().enableExternalVideoCapture(enable);
        long end = System.currentTimeMillis();
        long consuime = end - start;
        if (consuime > 1000) {
            HCLog.e("SDK", "enableExternalVideoCapture spent " + consuime);
        }
        return SDKERR.enumOf(result);
    }

    /**
     * 启用共享音频混音数据发送
     *
     * @param enable true：启用; false：停用;
     * @return SDK返回值
     */
    public SDKERR enableSendShareAudioMixData(boolean enable) {
        long start = System.currentTimeMillis();
        int result = IHwmPrivateDeviceMgr.getInstance().enableSendShareAudioMixData(enable);
        long end = System.currentTimeMillis();
        long consuime = end - start;
        if (consuime > 1000) {
            HCLog.e("SDK", "enableSendShareAudioMixData spent " + consuime);
        }
        return SDKERR.enumOf(result);
    }

    /**
     * 启用虚拟摄像头
     *
     * @param enable true：启用; false：停用;
     * @return SDK返回值
     */
    public SDKERR enableVirtualCamera(boolean enable) {
        long start = System.currentTimeMillis();
        int result = IHwmPrivateDeviceMgr.getInstance().enableVirtualCamera(enable);
        long end = System.currentTimeMillis();
        long consuime = end - start;
        if (consuime > 1000) {
            HCLog.e("SDK", "enableVirtualCamera spent " + consuime);
        }
        return SDKERR.enumOf(result);
    }

    /**
     * Parses the reply the same way as getAICapability, but looks for the key
     * "hardwareAccelerateCap". It returns null both when parsing fails and when the key is absent.
     * Unlike the forwarding methods, this call is not timed.
     */
    public HardwareAccelerateCap getHardwareAccelerateCapInfo() {
        HardwareAccelerateCap out = null;
        String hardwareAccelerateCapJson = IHwmPrivateDeviceMgr.getInstance().getHardwareAccelerateCapInfo();
        try {
            JSONObject jsonObject = new JSONObject(hardwareAccelerateCapJson);
            if (jsonObject.optJSONObject("hardwareAccelerateCap") != null) {
                out = GsonUtil.fromJson(jsonObject.optJSONObject("hardwareAccelerateCap").toString(), HardwareAccelerateCap.class);
            }
        } catch (JSONException e) {
            HCLog.e("SDK", " error: " + e.toString());
            return null;
        }
        return out;
    }

    /**
     * 获取超分功能是否启用
     *
     * @return 是否启用
     */
    public boolean getIsEnableSuperResolution() {
        long start = System.currentTimeMillis();
        // The boolean from the manager is returned as it is; unlike the SDKERR methods, there is
        // no code conversion.
        boolean result = IHwmPrivateDeviceMgr.getInstance().getIsEnableSuperResolution();
        long end = System.currentTimeMillis();
        long consuime = end - start;
        if (consuime > 1000) {
            HCLog.e("SDK", "getIsEnableSuperResolution spent " + consuime);
        }
        return result;
    }

    /**
     * 取消注册内部接口调用结果通知回调
     *
     * @param callback SDK通知回调
     */
    public synchronized void removePrivateConfDeviceNotifyCallback(IHwmPrivateConfDeviceNotifyCallback callback) {
        // Removing a null or unregistered listener leaves the list unchanged, so this call can be
        // repeated without harm.
        mPrivateConfDeviceNotifyCallbacks.remove(callback);
    }

    /**
     * 取消E2EE加密消息通知
     *
     * @param callback 已注册的通知回调
     * 注册后SDK推送添加E2EE加密加解密失败状态
     */
    public synchronized void removePrivateE2EENotifyCallback(IHwmPrivateE2EENotifyCallback callback) {
        // This mirrors the notify removal: an absent listener is simply not found, and the list
        // stays as it was.
        mPrivateE2EENotifyCallbacks.remove(callback);
    }

    /**
     * 发送音频原始数据给SDK
     *
     * @param data byte数据流
     * @param size 帧长度，单位是Byte
     * @return SDK返回值
     */
    public SDKERR sendShareAudioMixData(byte[] data, int size) {
        long start = System.currentTimeMillis();
        // The buffer and its length are passed on as given. This layer does not compare size with
        // data.length.
        int result = IHwmPrivateDeviceMgr.getInstance().sendShareAudioMixData(data, size);
        long end = System.currentTimeMillis();
        long consuime = end - start;
        if (consuime > 1000) {
            HCLog.e("SDK", "sendShareAudioMixData spent " + consuime);
        }
        return SDKERR.enumOf(result);
    }

    /**
     * 设置入会时是否默认开启原始声音
     *
     * @param isActive true:启用; false:停用;
     * @return SDK返回值
     */
    public SDKERR setActiveOriginSound(boolean isActive) {
        long start = System.currentTimeMillis();
        int result = IHwmPrivateDeviceMgr.getInstance().setActiveOriginSound(isActive);
        long end = System.currentTimeMillis();
        long consuime = end - start;
        if (consuime > 1000) {
            HCLog.e("SDK", "setActiveOriginSound spent " + consuime);
        }
        return SDKERR.enumOf(result);
    }

    /**
     * 注入自研AI模型
     *
     * @param param 注入自研AI模型的参数，详细参见<code>AiModelParam</code>
     * @return SDK返回值
     */
    public SDKERR setAiModelParam(AiModelParam param) {
        long start = System.currentTimeMillis();
        int result = IHwmPrivateDeviceMgr.getInstance().setAiModelParam(param);
        long end = System.currentTimeMillis();
        long consuime = end - start;
        if (consuime > 1000) {
            HCLog.e("SDK", "setAiModelParam spent " + consuime);
        }
        return SDKERR.enumOf(result);
    }

    /**
     * This works like sendShareAudioMixData: the audio bytes and their size go straight to the
     * manager, and the returned code is mapped to SDKERR.
     */
    public SDKERR setAudioCaptureInput(byte[] data, int size) {
        long start = System.currentTimeMillis();
        int result = IHwmPrivateDeviceMgr.getInstance().setAudioCaptureInput(data, size);
        long end = System.currentTimeMillis();
        long consuime = end - start;
        if (consuime > 1000) {
            HCLog.e("SDK", "setAudioCaptureInput spent " + consuime);
        }
        return SDKERR.enumOf(result);
    }

    /**
     * The method returns nothing, because any status from the manager call is not read. Callers
     * therefore cannot learn here whether the route change was accepted.
     */
    public void setAudioRouteMode(AudioRouteType type) {
        long start = System.currentTimeMillis();
        IHwmPrivateDeviceMgr.getInstance().setAudioRouteMode(type);
        long end = System.currentTimeMillis();
        long consuime = end - start;
        if (consuime > 1000) {
            HCLog.e("SDK", "setAudioRouteMode spent " + consuime);
        }
    }

    /**
     * Like setAudioRouteMode, this returns void and reports no outcome; only the timing log
     * records slow calls.
     */
    public void setCpuLevel(CpuLevel cpuLevel) {
        long start = System.currentTimeMillis();
        IHwmPrivateDeviceMgr.getInstance().setCpuLevel(cpuLevel);
        long end = System.currentTimeMillis();
        long consuime = end - start;
        if (consuime > 1000) {
            HCLog.e("SDK", "setCpuLevel spent " + consuime);
        }
    }

    /**
     * 设置折叠屏状态
     *
     * @param type 折叠屏状态
     * @return SDK返回值
     */
    public SDKERR setDeviceFoldedState(DeviceFoldedStateType type) {
        long start = System.currentTimeMillis();
        int result = IHwmPrivateDeviceMgr.getInstance().setDeviceFoldedState(type);
        long end = System.currentTimeMillis();
        long consuime = end - start;
        if (consuime > 1000) {
            HCLog.e("SDK", "setDeviceFoldedState spent " + consuime);
        }
        return SDKERR.enumOf(result);
    }

    /**
     * 设置多窗口
     *
     * @param remoteVideoRenderInfo 设置多窗口参数
     * @return SDK返回值
     */
    public SDKERR setRemoteVideoRender(RemoteVideoRenderInfo remoteVideoRenderInfo) {
        long start = System.currentTimeMillis();
        // The render description object is handed over as is; this layer builds nothing from it.
        int result = IHwmPrivateDeviceMgr.getInstance().setRemoteVideoRender(remoteVideoRenderInfo);
        long end = System.currentTimeMillis();
        long consuime = end - start;
        if (consuime > 1000) {
            HCLog.e("SDK", "setRemoteVideoRender spent " + consuime);
        }
        return SDKERR.enumOf(result);
    }

    /**
     * 设置超分模型路径
     *
     * @param path 路径
     * @return 设置结果
     */
    public SDKERR setSuperResolutionModelPath(String path) {
        long start = System.currentTimeMillis();
        int result = IHwmPrivateDeviceMgr.getInstance().setSuperResolutionModelPath(path);
        long end = System.currentTimeMillis();
        long consuime = end - start;
        if (consuime > 1000) {
            HCLog.e("SDK", "setSuperResolutionModelPath spent " + consuime);
        }
        return SDKERR.enumOf(result);
    }

    /**
     * The terminal type string is forwarded unchanged, and its format is not checked here.
     */
    public SDKERR setTerminalType(String param) {
        long start = System.currentTimeMillis();
        int result = IHwmPrivateDeviceMgr.getInstance().setTerminalType(param);
        long end = System.currentTimeMillis();
        long consuime = end - start;
        if (consuime > 1000) {
            HCLog.e("SDK", "setTerminalType spent " + consuime);
        }
        return SDKERR.enumOf(result);
    }

    /**
     * 设置音频TNR
     *
     * @param enable true: 启用; false：停用。
     * @return SDK返回值
     */
    public SDKERR setUpAudioTnr(boolean enable) {
        long start = System.currentTimeMillis();
        int result = IHwmPrivateDeviceMgr.getInstance().setUpAudioTnr(enable);
        long end = System.currentTimeMillis();
        long consuime = end - start;
        if (consuime > 1000) {
            HCLog.e("SDK", "setUpAudioTnr spent " + consuime);
        }
        return SDKERR.enumOf(result);
    }

    /**
     * 发送视频原始数据给SDK
     *
     * @param param 视频编码相关参数
     * @param data byte数据流
     * @param size 帧长度，单位是Byte
     * @return SDK返回值
     */
    public SDKERR setVideoCaptureInput(VideoFrameParam param, byte[] data, int size) {
        long start = System.currentTimeMillis();
        // The frame description, the byte buffer and its length all go to the manager together.
        // Nothing here checks that size matches the buffer or the frame description.
        int result = IHwmPrivateDeviceMgr.getInstance().setVideoCaptureInput(param, data, size);
        long end = System.currentTimeMillis();
        long consuime = end - start;
        if (consuime > 1000) {
            HCLog.e("SDK", "setVideoCaptureInput spent " + consuime);
        }
        return SDKERR.enumOf(result);
    }

    /**
     * 设置视频渲染显示模式
     *
     * @param renderDisplayModeInfo 视频显示模式参数，{@link VideoRenderDisplayModeInfo}
     * @return SDK返回值
     */
    public SDKERR setVideoDisplayMode(VideoRenderDisplayModeInfo renderDisplayModeInfo) {
        long start = System.currentTimeMillis();
        int result = IHwmPrivateDeviceMgr.getInstance().setVideoDisplayMode(renderDisplayModeInfo);
        long end = System.currentTimeMillis();
        long consuime = end - start;
        if (consuime > 1000) {
            HCLog.e("SDK", "setVideoDisplayMode spent " + consuime);
        }
        return SDKERR.enumOf(result);
    }

    /**
     * The index is forwarded without a range check, and no result is returned to the caller.
     */
    public void setVideoPreview(int index) {
        long start = System.currentTimeMillis();
        IHwmPrivateDeviceMgr.getInstance().setVideoPreview(index);
        long end = System.currentTimeMillis();
        long consuime = end - start;
        if (consuime > 1000) {
            HCLog.e("SDK", "setVideoPreview spent " + consuime);
        }
    }

    /**
     * 调整视频编码码率
     *
     * @param videoQualityMode 需要调整的视频编码质量
     * @return SDK返回值
     */
    public SDKERR setVideoQualityMode(VideoQualityMode videoQualityMode) {
        long start = System.currentTimeMillis();
        int result = IHwmPrivateDeviceMgr.getInstance().setVideoQualityMode(videoQualityMode);
        long end = System.currentTimeMillis();
        long consuime = end - start;
        if (consuime > 1000) {
            HCLog.e("SDK", "setVideoQualityMode spent " + consuime);
        }
        return SDKERR.enumOf(result);
    }

    /**
     * 设置分辨率模式
     *
     * @param videoResolutionMode 分辨率模式
     * @return SDK返回值
     */
    public SDKERR setVideoResolutionMode(VideoResolutionMode videoResolutionMode) {
        long start = System.currentTimeMillis();
        int result = IHwmPrivateDeviceMgr.getInstance().setVideoResolutionMode(videoResolutionMode);
        long end = System.currentTimeMillis();
        long consuime = end - start;
        if (consuime > 1000) {
            HCLog.e("SDK", "setVideoResolutionMode spent " + consuime);
        }
        return SDKERR.enumOf(result);
    }

    /**
     * 设置视窗显示参数
     *
     * @param surfaceHandle 视图句柄
     * @param videoResolutionMode 显示参数，{@link VideoWndBasicInfo}
     * @return SDK返回值
     */
    public SDKERR setVideoWindow(int surfaceHandle, VideoWndBasicInfo videoResolutionMode) {
        long start = System.currentTimeMillis();
        // The integer handle and the window info are passed on as a pair. The parameter named
        // videoResolutionMode carries a VideoWndBasicInfo, not a resolution mode.
        int result = IHwmPrivateDeviceMgr.getInstance().setVideoWindow(surfaceHandle, videoResolutionMode);
        long end = System.currentTimeMillis();
        long consuime = end - start;
        if (consuime > 1000) {
            HCLog.e("SDK", "setVideoWindow spent " + consuime);
        }
        return SDKERR.enumOf(result);
    }

    public SDKERR setVirtualBackground(VirtualBackgroundInfo virtualBackgroundInfo) {
        long start = System.currentTimeMillis();
        int result = IHwmPrivateDeviceMgr.getInstance().setVirtualBackground(virtualBackgroundInfo);
        long end = System.currentTimeMillis();
        long consuime = end - start;
        if (consuime > 1000) {
            HCLog.e("SDK", "setVirtualBackground spent " + consuime);
        }
        return SDKERR.enumOf(result);
    }

    /**
     * The image buffer, its byte size and the image count go to the manager as given. This layer
     * neither relates imgBuffSize to imgBuff.length nor splits the buffer by imgCnt.
     */
    public SDKERR setVirtualBackgroundMemory(VirtualBackgroundMode mode, byte[] imgBuff, int imgBuffSize,
                                             int imgCnt) {
        long start = System.currentTimeMillis();
        int result = IHwmPrivateDeviceMgr.getInstance().setVirtualBackgroundMemory(mode, imgBuff, imgBuffSize, imgCnt);
        long end = System.currentTimeMillis();
        long consuime = end - start;
        if (consuime > 1000) {
            HCLog.e("SDK", "setVirtualBackgroundMemory spent " + consuime);
        }
        return SDKERR.enumOf(result);
    }

    /**
     * This is the only method here whose outcome can come back through a callback instead of a
     * return value. On a return code of 0 the callback stays registered in CallbackManager, and
     * nothing is reported from this method.
     */
    public void startAudioMix(SdkCallback<Integer> sdkCallback) {
        // The callback is stored under the key "startAudioMix" before the call is made. That way
        // it is already in place when a result is delivered, even if delivery happens during the
        // call.
        CallbackManager.getInstance().putCallback("startAudioMix", sdkCallback);
        long start = System.currentTimeMillis();
        int result = IHwmPrivateDeviceMgr.getInstance().startAudioMix();
        long end = System.currentTimeMillis();
        long consuime = end - start;
        if (consuime > 1000) {
            HCLog.e("SDK", "startAudioMix spent " + consuime);
        }
        // A non-zero code means the start failed straight away. The stored callback is taken out
        // again, so no later result can reach it, and the failure is reported at once.
        if (result != 0) {
            CallbackManager.getInstance().removeCallback(sdkCallback, "startAudioMix");
            // With a null callback, the removal still runs but no failure is reported. onFailed
            // runs on the caller's thread with the mapped SDKERR.
            if (sdkCallback != null) {
                sdkCallback.onFailed(SDKERR.enumOf(result));
            }
        }
    }

    /**
     * 停止混音
     */
    public SDKERR stopAudioMix() {
        // Unlike startAudioMix, stopping reports its outcome only through the returned code; no
        // callback is involved.
        long start = System.currentTimeMillis();
        int result = IHwmPrivateDeviceMgr.getInstance().stopAudioMix();
        long end = System.currentTimeMillis();
        long consuime = end - start;
        if (consuime > 1000) {
            HCLog.e("SDK", "stopAudioMix spent " + consuime);
        }
        return SDKERR.enumOf(result);
    }

    /**
     * 音频路由设置切换
     *
     * @param enable true：切换到自定义模式； false：切换到系统默认模式；
     * @return SDK返回值
     */
    public SDKERR switchAudioAutoRouter(boolean enable) {
        long start = System.currentTimeMillis();
        // The flag chooses between custom routing (true) and the system default (false). Only the
        // mapped return code says whether the switch succeeded.
        int result = IHwmPrivateDeviceMgr.getInstance().switchAudioAutoRouter(enable);
        long end = System.currentTimeMillis();
        long consuime = end - start;
        if (consuime > 1000) {
            HCLog.e("SDK", "switchAudioAutoRouter spent " + consuime);
        }
        return SDKERR.enumOf(result);
    }

    /**
     * 音频芯片计算加密
     *
     * @param enable true:启用; false:停用
     * @return SDK返回值
     */
    public SDKERR switchAudioChipEncrypt(boolean enable) {
        long start = System.currentTimeMillis();
        int result = IHwmPrivateDeviceMgr.getInstance().switchAudioChipEncrypt(enable);
        long end = System.currentTimeMillis();
        long consuime = end - start;
        if (consuime > 1000) {
            HCLog.e("SDK", "switchAudioChipEncrypt spent " + consuime);
        }
        return SDKERR.enumOf(result);
    }

    /**
     * 会中视频控制接口
     *
     * @param param 参数，详细请参考<code>VideoControlParam</code>
     * @return SDK返回值
     */
    public SDKERR videoControl(VideoControlParam param) {
        long start = System.currentTimeMillis();
        // The control parameters are forwarded whole, and the result arrives as the mapped SDKERR.
        int result = IHwmPrivateDeviceMgr.getInstance().videoControl(param);
        long end = System.currentTimeMillis();
        long consuime = end - start;
        if (consuime > 1000) {
            HCLog.e("SDK", "videoControl spent " + consuime);
        }
        return SDKERR.enumOf(result);
    }
}
