/*
 * Holds only three device flags, camera, microphone and speaker, each false by default. Each
 * setter assigns one flag and returns this, so a caller can write new
 * ReturnConfParam().setIsCamOn(true).setIsMicOn(false).
 */
package com.huawei.hwmsdk.model.param;

/**
 * ReturnConfParam: a record the meeting SDK hands over or takes, field by field.
 */
public class ReturnConfParam {
    public boolean isCamOn;
    public boolean isMicOn;
    public boolean isSpkOn;

    public boolean getIsCamOn() {
        return isCamOn;
    }

    public ReturnConfParam setIsCamOn(boolean isCamOn) {
        this.isCamOn = isCamOn;
        return this;
    }

    public boolean getIsMicOn() {
        return isMicOn;
    }

    public ReturnConfParam setIsMicOn(boolean isMicOn) {
        this.isMicOn = isMicOn;
        return this;
    }

    public boolean getIsSpkOn() {
        return isSpkOn;
    }

    public ReturnConfParam setIsSpkOn(boolean isSpkOn) {
        this.isSpkOn = isSpkOn;
        return this;
    }
}
