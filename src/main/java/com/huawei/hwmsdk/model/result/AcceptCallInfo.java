/*
 * Holds three flags, isVideo, isCamOn and isMicOn, each false unless set. Setters return this, so
 * new AcceptCallInfo().setIsVideo(true).setIsCamOn(true) leaves isMicOn false. No rule in this
 * class ties the camera flag to the video flag.
 */
package com.huawei.hwmsdk.model.result;

/**
 * AcceptCallInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class AcceptCallInfo {
    public boolean isCamOn;
    public boolean isMicOn;
    public boolean isVideo;

    public boolean getIsCamOn() {
        return isCamOn;
    }

    public AcceptCallInfo setIsCamOn(boolean isCamOn) {
        this.isCamOn = isCamOn;
        return this;
    }

    public boolean getIsMicOn() {
        return isMicOn;
    }

    public AcceptCallInfo setIsMicOn(boolean isMicOn) {
        this.isMicOn = isMicOn;
        return this;
    }

    public boolean getIsVideo() {
        return isVideo;
    }

    public AcceptCallInfo setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
        return this;
    }
}
