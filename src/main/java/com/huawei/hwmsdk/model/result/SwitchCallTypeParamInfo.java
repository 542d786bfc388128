package com.huawei.hwmsdk.model.result;

/**
 * SwitchCallTypeParamInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class SwitchCallTypeParamInfo {
    public boolean isCamOn;
    public boolean isMicOn;

    public boolean getIsCamOn() {
        return isCamOn;
    }

    public SwitchCallTypeParamInfo setIsCamOn(boolean isCamOn) {
        this.isCamOn = isCamOn;
        return this;
    }

    public boolean getIsMicOn() {
        return isMicOn;
    }

    public SwitchCallTypeParamInfo setIsMicOn(boolean isMicOn) {
        this.isMicOn = isMicOn;
        return this;
    }
}
