package com.huawei.hwmsdk.jni.callback;

import com.huawei.hwmsdk.enums.LowNetWorkType;
import com.huawei.hwmsdk.enums.AudioRouteType;
import com.huawei.hwmsdk.enums.BgTypeErr;
import com.huawei.hwmsdk.enums.DeviceStatus;
import com.huawei.hwmsdk.enums.HowlStatus;
import com.huawei.hwmsdk.enums.TMMBRMsgType;

/**
 * Stand-in for the meeting SDK's IHwmConfDeviceNotifyCallback listener (package
 * com.huawei.hwmsdk.jni.callback, which the tree does not hold): what the SDK tells the code of the
 * devices, one method a notification (from the overrides of its users).
 */
public interface IHwmConfDeviceNotifyCallback {
    void onAudioRouteChanged(AudioRouteType audioRouteType);

    void onCameraStateChanged(DeviceStatus deviceStatus);

    void onDevicesHowlStatusNotify(HowlStatus howlStatus);

    void onMicInputLevelNotify(int micInputLevel);

    void onMicStateChanged(boolean on);

    void onNetJitterTMMBRNotify(TMMBRMsgType tmmbrMsgType);

    void onSpeakStateChanged(boolean hasSpeaker);

    void onVirtualBackgroundErrorNotify(BgTypeErr bgTypeErr);

    void onPoorNetworkQualityNotify(LowNetWorkType lowNetWorkType);

    void onVoiceDetectNotify();
}
