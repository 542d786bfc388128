/*
 * Gathers what is needed to join a conference by its id: the id, a password, a nickname and four
 * on/off switches. Each field is public and has a getter plus a setter that returns this, allowing
 * chained setup. The constructor sets nothing, so the four booleans start false and the three
 * strings start null.
 */
package com.huawei.hwmsdk.model.param;

public class JoinConfByIdParam {
    /**
     * Starts false like the other three switches unless its setter is called.
     */
    public boolean isCamOn;
    public boolean isMicOn;
    public boolean isSpkOn;
    public boolean isStopConflictConf;
    /**
     * Nothing here rejects a null or empty id; the value is stored exactly as passed to setConfId.
     */
    public String confId = null;
    public String confPassword = null;
    public String nickname = null;

    public JoinConfByIdParam() {
    }

    public String getConfId() {
        return this.confId;
    }

    public JoinConfByIdParam setConfId(String confId) {
        this.confId = confId;
        return this;
    }
    public String getConfPassword() {
        return this.confPassword;
    }

    public JoinConfByIdParam setConfPassword(String confPassword) {
        this.confPassword = confPassword;
        return this;
    }

    public boolean getIsCamOn() {
        return this.isCamOn;
    }

    public JoinConfByIdParam setIsCamOn(boolean isCamOn) {
        this.isCamOn = isCamOn;
        return this;
    }

    public boolean getIsMicOn() {
        return this.isMicOn;
    }

    public JoinConfByIdParam setIsMicOn(boolean isMicOn) {
        this.isMicOn = isMicOn;
        return this;
    }

    public boolean getIsSpkOn() {
        return this.isSpkOn;
    }

    public JoinConfByIdParam setIsSpkOn(boolean isSpkOn) {
        this.isSpkOn = isSpkOn;
        return this;
    }

    public boolean getIsStopConflictConf() {
        return this.isStopConflictConf;
    }

    public JoinConfByIdParam setIsStopConflictConf(boolean isStopConflictConf) {
        this.isStopConflictConf = isStopConflictConf;
        return this;
    }

    public String getNickname() {
        return this.nickname;
    }

    public JoinConfByIdParam setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

}
