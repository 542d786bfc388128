package com.huawei.cloudlink.openapi.api.param;

/**
 * Whom a call of the open API goes to: a number, a callee uuid, an account or a third-party
 * account id, with the name shown and whether the call has video.
 */
public class CallParam {
    public String number;

    public String calleeUuid;

    public String account;

    public String thirdAccountId;

    public String nickName;

    public boolean isVideo;

    public String getNumber() {
        return number;
    }

    public CallParam setNumber(String number) {
        this.number = number;
        return this;
    }

    public String getCalleeUuid() {
        return calleeUuid;
    }

    public CallParam setCalleeUuid(String calleeUuid) {
        this.calleeUuid = calleeUuid;
        return this;
    }

    public String getAccount() {
        return account;
    }

    public CallParam setAccount(String account) {
        this.account = account;
        return this;
    }

    public String getThirdAccountId() {
        return thirdAccountId;
    }

    public CallParam setThirdAccountId(String thirdAccountId) {
        this.thirdAccountId = thirdAccountId;
        return this;
    }

    public String getNickName() {
        return nickName;
    }

    public CallParam setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public CallParam setVideo(boolean video) {
        isVideo = video;
        return this;
    }
}
