/*
 * Bundles login state, device flags, server and conference identifiers, verification values and a
 * CA path in public fields, each with a getter and a setter that returns this. No field is derived
 * from another and nothing is checked. For example, serverPort stays 0 and every string stays null
 * unless it is set.
 */
package com.huawei.hwmsdk.model.param;

/**
 * 参数入会参数对象
 *
 */
public class ConfJoinByLinkParam {
    public boolean hasLogined;
    public boolean isMicOn;
    public boolean isSpkOn;
    public boolean isCamOn;
    public boolean isVerify;
    public String random;
    /**
     * serverUrl and confServerUrl are separate strings, and setting one does not fill in the
     * other.
     */
    public String serverUrl;
    public String confServerUrl;
    /**
     * Any int is stored, including 0 or a negative number.
     */
    public int serverPort;
    public String confId;
    public String confIdPrefix;
    public String nickName;
    /**
     * The flag and confPwdMapVal are independent. Setting the flag true neither requires nor
     * supplies confPwdMapVal, which stays null until it is set.
     */
    public boolean isNeedPwdMapVal;
    public String confPwdMapVal;
    /**
     * Only a stored flag; this class holds no matching SMS value.
     */
    public boolean isNeedSmsVerify;
    public String caPath;

    public String getCaPath() {
        return caPath;
    }

    public String getConfId() {
        return confId;
    }

    public String getConfIdPrefix() {
        return confIdPrefix;
    }

    public String getConfPwdMapVal() {
        return confPwdMapVal;
    }

    public String getConfServerUrl() {
        return confServerUrl;
    }

    public boolean getHasLogined() {
        return hasLogined;
    }

    public boolean getIsCamOn() {
        return isCamOn;
    }

    public boolean getIsMicOn() {
        return isMicOn;
    }

    public boolean getIsNeedPwdMapVal() {
        return isNeedPwdMapVal;
    }

    public boolean getIsNeedSmsVerify() {
        return isNeedSmsVerify;
    }

    public boolean getIsSpkOn() {
        return isSpkOn;
    }

    public boolean getIsVerify() {
        return isVerify;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRandom() {
        return random;
    }

    public int getServerPort() {
        return serverPort;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    /**
     * Stores the path string as given. The file is not opened or checked here.
     */
    public ConfJoinByLinkParam setCaPath(String caPath) {
        this.caPath = caPath;
        return this;
    }

    public ConfJoinByLinkParam setConfId(String confId) {
        this.confId = confId;
        return this;
    }

    public ConfJoinByLinkParam setConfIdPrefix(String confIdPrefix) {
        this.confIdPrefix = confIdPrefix;
        return this;
    }

    public ConfJoinByLinkParam setConfPwdMapVal(String confPwdMapVal) {
        this.confPwdMapVal = confPwdMapVal;
        return this;
    }

    public ConfJoinByLinkParam setConfServerUrl(String confServerUrl) {
        this.confServerUrl = confServerUrl;
        return this;
    }

    public ConfJoinByLinkParam setHasLogined(boolean hasLogined) {
        this.hasLogined = hasLogined;
        return this;
    }

    public ConfJoinByLinkParam setIsCamOn(boolean camOn) {
        isCamOn = camOn;
        return this;
    }

    public ConfJoinByLinkParam setIsMicOn(boolean micOn) {
        isMicOn = micOn;
        return this;
    }

    public ConfJoinByLinkParam setIsNeedPwdMapVal(boolean needPwdMapVal) {
        isNeedPwdMapVal = needPwdMapVal;
        return this;
    }

    public ConfJoinByLinkParam setIsNeedSmsVerify(boolean needSmsVerify) {
        isNeedSmsVerify = needSmsVerify;
        return this;
    }

    public ConfJoinByLinkParam setIsSpkOn(boolean spkOn) {
        isSpkOn = spkOn;
        return this;
    }

    /**
     * The verify parameter differs from the field name, so the unqualified assignment reaches
     * isVerify. The other boolean setters in this class follow the same pattern.
     */
    public ConfJoinByLinkParam setIsVerify(boolean verify) {
        isVerify = verify;
        return this;
    }

    /**
     * Null or an empty nickname is stored unchanged.
     */
    public ConfJoinByLinkParam setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public ConfJoinByLinkParam setRandom(String random) {
        this.random = random;
        return this;
    }

    public ConfJoinByLinkParam setServerPort(int serverPort) {
        this.serverPort = serverPort;
        return this;
    }

    /**
     * The URL string is kept as passed, with no parsing and no merging with serverPort.
     */
    public ConfJoinByLinkParam setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
        return this;
    }
}
