/*
 * Holds a conference ID and password, a nickname, a flag for SMS verification and the starting
 * camera, microphone and speaker states. Each setter assigns one field and returns this, so calls
 * chain, as in new AnonymousJoinConfParam().setConfId(id).setNickname(name).setIsMicOn(true).
 * Fields that are never set keep Java defaults: null for the strings and false for the flags.
 */
package com.huawei.hwmsdk.model.param;

/**
 * AnonymousJoinConfParam: a record the meeting SDK hands over or takes, field by field.
 */
public class AnonymousJoinConfParam {
    /**
     * All fields are public, so callers may also assign them directly, and neither the setters nor
     * the fields check for null or empty text.
     */
    public String confPassword;
    public boolean isCamOn;
    public boolean isMicOn;
    public String confId;
    /**
     * Defaults to false, so a record built without setIsNeedSmsVerify reads back false here.
     */
    public boolean isNeedSmsVerify;
    public boolean isSpkOn;
    public String nickname;

    public String getConfId() {
        return confId;
    }

    public AnonymousJoinConfParam setConfId(String confId) {
        this.confId = confId;
        return this;
    }

    public boolean getIsNeedSmsVerify() {
        return isNeedSmsVerify;
    }

    public AnonymousJoinConfParam setIsNeedSmsVerify(boolean isNeedSmsVerify) {
        this.isNeedSmsVerify = isNeedSmsVerify;
        return this;
    }

    public boolean getIsSpkOn() {
        return isSpkOn;
    }

    public AnonymousJoinConfParam setIsSpkOn(boolean isSpkOn) {
        this.isSpkOn = isSpkOn;
        return this;
    }

    public String getNickname() {
        return nickname;
    }

    public AnonymousJoinConfParam setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public String getConfPassword() {
        return confPassword;
    }

    public AnonymousJoinConfParam setConfPassword(String confPassword) {
        this.confPassword = confPassword;
        return this;
    }

    public boolean getIsCamOn() {
        return isCamOn;
    }

    public AnonymousJoinConfParam setIsCamOn(boolean isCamOn) {
        this.isCamOn = isCamOn;
        return this;
    }

    public boolean getIsMicOn() {
        return isMicOn;
    }

    public AnonymousJoinConfParam setIsMicOn(boolean isMicOn) {
        this.isMicOn = isMicOn;
        return this;
    }
}
