/*
 * Names a breakout conference by breakoutID and gives the camera, microphone and speaker flags
 * that go with it. Each setter assigns one field and returns this, so the four values can be
 * chained in any order. The flags default to false and the ID to null when never set.
 */
package com.huawei.hwmsdk.model.param;

/**
 * JoinBreakoutConfByIdParam: a record the meeting SDK hands over or takes, field by field.
 */
public class JoinBreakoutConfByIdParam {
    public boolean isCamOn;
    public boolean isMicOn;
    public boolean isSpkOn;
    public String breakoutID;

    public String getBreakoutID() {
        return breakoutID;
    }

    public JoinBreakoutConfByIdParam setBreakoutID(String breakoutID) {
        this.breakoutID = breakoutID;
        return this;
    }

    public boolean getIsCamOn() {
        return isCamOn;
    }

    public JoinBreakoutConfByIdParam setIsCamOn(boolean isCamOn) {
        this.isCamOn = isCamOn;
        return this;
    }

    public boolean getIsMicOn() {
        return isMicOn;
    }

    public JoinBreakoutConfByIdParam setIsMicOn(boolean isMicOn) {
        this.isMicOn = isMicOn;
        return this;
    }

    public boolean getIsSpkOn() {
        return isSpkOn;
    }

    public JoinBreakoutConfByIdParam setIsSpkOn(boolean isSpkOn) {
        this.isSpkOn = isSpkOn;
        return this;
    }
}
