/*
 * Holds three on/off flags for camera, microphone and speaker, each defaulting to false. Each flag
 * has a getter and a fluent setter returning this, so all three can be set in one chained
 * expression.
 */
package com.huawei.hwmsdk.model.result;

/**
 * ConfDeviceConfig: a record the meeting SDK hands over or takes, field by field.
 */
public class ConfDeviceConfig {
    public boolean isCamOn;
    public boolean isMicOn;
    public boolean isSpkOn;

    public boolean getIsCamOn() {
        return isCamOn;
    }

    public ConfDeviceConfig setIsCamOn(boolean isCamOn) {
        this.isCamOn = isCamOn;
        return this;
    }

    public boolean getIsMicOn() {
        return isMicOn;
    }

    public ConfDeviceConfig setIsMicOn(boolean isMicOn) {
        this.isMicOn = isMicOn;
        return this;
    }

    public boolean getIsSpkOn() {
        return isSpkOn;
    }

    public ConfDeviceConfig setIsSpkOn(boolean isSpkOn) {
        this.isSpkOn = isSpkOn;
        return this;
    }
}
