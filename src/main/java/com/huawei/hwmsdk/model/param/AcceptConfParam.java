/*
 * Stores a conference handle and three media flags in public fields, each with a getter and a
 * setter that returns this. Setters can be chained: new
 * AcceptConfParam().setConfHandle(3).setIsMicOn(true) leaves isVideo and isCamOn false.
 */
package com.huawei.hwmsdk.model.param;

/**
 * 接受会议邀请参数
 *
 */
public class AcceptConfParam {
    public int confHandle;
    public boolean isVideo;
    public boolean isMicOn;
    public boolean isCamOn;

    public int getConfHandle() {
        return confHandle;
    }

    public boolean getIsCamOn() {
        return isCamOn;
    }

    public boolean getIsMicOn() {
        return isMicOn;
    }

    public boolean getIsVideo() {
        return isVideo;
    }

    public AcceptConfParam setConfHandle(int confHandle) {
        this.confHandle = confHandle;
        return this;
    }

    /**
     * The parameter is named camOn, so the bare assignment reaches the field; naming it isCamOn
     * without this. would assign the parameter to itself.
     */
    public AcceptConfParam setIsCamOn(boolean camOn) {
        isCamOn = camOn;
        return this;
    }

    public AcceptConfParam setIsMicOn(boolean micOn) {
        isMicOn = micOn;
        return this;
    }

    public AcceptConfParam setIsVideo(boolean video) {
        isVideo = video;
        return this;
    }
}
