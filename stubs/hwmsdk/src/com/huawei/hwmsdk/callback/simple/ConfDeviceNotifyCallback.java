package com.huawei.hwmsdk.callback.simple;

import com.huawei.hwmsdk.enums.LowNetWorkType;
import com.huawei.hwmsdk.enums.AudioRouteType;
import com.huawei.hwmsdk.enums.BgTypeErr;
import com.huawei.hwmsdk.enums.DeviceStatus;
import com.huawei.hwmsdk.enums.HowlStatus;
import com.huawei.hwmsdk.enums.TMMBRMsgType;
import com.huawei.hwmsdk.jni.callback.IHwmConfDeviceNotifyCallback;

/**
 * Stand-in for the meeting SDK's ConfDeviceNotifyCallback (package com.huawei.hwmsdk.callback.simple,
 * which the tree does not hold): the IHwmConfDeviceNotifyCallback listener with nothing done for each
 * notification, so a subclass overrides only the ones it needs.
 */
public class ConfDeviceNotifyCallback implements IHwmConfDeviceNotifyCallback {
    @Override
    public void onAudioRouteChanged(AudioRouteType audioRouteType) {
    }

    @Override
    public void onCameraStateChanged(DeviceStatus deviceStatus) {
    }

    @Override
    public void onDevicesHowlStatusNotify(HowlStatus howlStatus) {
    }

    @Override
    public void onMicInputLevelNotify(int micInputLevel) {
    }

    @Override
    public void onMicStateChanged(boolean on) {
    }

    @Override
    public void onNetJitterTMMBRNotify(TMMBRMsgType tmmbrMsgType) {
    }

    @Override
    public void onSpeakStateChanged(boolean hasSpeaker) {
    }

    @Override
    public void onVirtualBackgroundErrorNotify(BgTypeErr bgTypeErr) {
    }

    @Override
    public void onPoorNetworkQualityNotify(LowNetWorkType lowNetWorkType) {
    }

    @Override
    public void onVoiceDetectNotify() {
    }
}
