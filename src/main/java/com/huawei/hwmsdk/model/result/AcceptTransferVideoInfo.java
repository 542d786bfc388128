/*
 * Holds an isAccept decision together with camera and microphone flags, all false by default.
 * isAccept can be set through a chaining setter but has no getter, so it is read from the public
 * field. isCamOn and isMicOn have both a getter and a setter.
 */
package com.huawei.hwmsdk.model.result;

/**
 * AcceptTransferVideoInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class AcceptTransferVideoInfo {
    public boolean isMicOn;
    public boolean isAccept;
    public boolean isCamOn;

    public AcceptTransferVideoInfo setIsAccept(boolean isAccept) {
        this.isAccept = isAccept;
        return this;
    }

    public boolean getIsCamOn() {
        return isCamOn;
    }

    public AcceptTransferVideoInfo setIsCamOn(boolean isCamOn) {
        this.isCamOn = isCamOn;
        return this;
    }

    public boolean getIsMicOn() {
        return isMicOn;
    }

    public AcceptTransferVideoInfo setIsMicOn(boolean isMicOn) {
        this.isMicOn = isMicOn;
        return this;
    }
}
