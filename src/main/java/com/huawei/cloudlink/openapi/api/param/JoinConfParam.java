/*
 * Base class for the parameters used to join a meeting: meeting id, nickname, camera and
 * microphone. The type parameter T is the subclass itself, so chained setters keep the subclass's
 * own type.
 */
package com.huawei.cloudlink.openapi.api.param;

import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmfoundation.utils.StringUtil;

/**
 * 通过会议号加入会议所需参数
 * 
 */
@OpenSdkClass(name = "JoinConfParam")
public abstract class JoinConfParam<T> {

    public String confId;

    public String nickname;

    public boolean isCameraOn;

    public boolean isMicOn;

    public boolean isCameraOn() {
        return isCameraOn;
    }

    public boolean isMicOn() {
        return isMicOn;
    }

    /**
     * This is an unchecked cast. It only works when T is the concrete subclass, as in
     * RandomJoinConfParam extends JoinConfParam<RandomJoinConfParam>.
     */
    public T setCameraOn(boolean cameraOn) {
        isCameraOn = cameraOn;
        return (T)this;
    }

    public T setMicOn(boolean micOn) {
        isMicOn = micOn;
        return (T)this;
    }

    public String getConfId() {
        return confId;
    }

    public T setConfId(String confId) {
        this.confId = confId;
        return (T)this;
    }

    public String getNickname() {
        return nickname;
    }

    public T setNickname(String nickname) {
        this.nickname = nickname;
        return (T)this;
    }

    @Override
    public String toString() {
        // The nickname is passed through StringUtil.formatName before it is added, rather than
        // appended as is.
        return " confId: " + confId
            + " nickname: " + StringUtil.formatName(nickname)
            + " isCameraOn: " + isCameraOn
            + " isMicOn: " + isMicOn;
    }
}
