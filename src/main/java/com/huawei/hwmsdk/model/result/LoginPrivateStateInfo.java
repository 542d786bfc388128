/*
 * Extends the base login state with extra login details such as server addresses, a ctd port, user
 * flags and a login intent, all as public fields with fluent accessors. Each setter here stores
 * its argument and returns this typed as LoginPrivateStateInfo, while setters inherited from
 * LoginStateInfo return the base type. A chain that mixes both must therefore call the setters
 * declared here first, for example setCorpType(c).setIsFreeUser(true).setLoginState(s), or later
 * calls would not compile without a cast. Nothing is validated or defaulted beyond Java's field
 * defaults.
 */
package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.LoginCorpType;
import com.huawei.hwmsdk.enums.UserStatus;

/**
 * Inherits loginState, accessToken, uuid, thirdAccount and the other base fields, so one instance
 * carries both the shared and the extra login values.
 */
public class LoginPrivateStateInfo extends LoginStateInfo {
    /**
     * refreshToken also appears on LoginPrivateResultInfo. Neither class refers to the other, so
     * copying the value across is the caller's job.
     */
    public String refreshToken;
    public LoginCorpType corpType;
    public String ctdServerUrl;
    /**
     * A plain int with no range check. An unset instance reports 0, which callers cannot tell
     * apart from an explicit 0.
     */
    public int ctdPort;
    public String confServerAddr;
    public boolean isFreeUser;
    public String pushServerUrl;
    public boolean useSignalProxy;
    public String maaUri;
    public boolean isBindPhone;
    public boolean isGrayUser;
    public boolean isConfImEnable;
    public boolean firstSuccessLogin;
    public String weChatName;
    public UserStatus userStatus;
    public String privacyVersion;
    public boolean isUsgEnable;
    /**
     * loginIntent is stored as an int with no mapping to an enum in this class, so getLoginIntent
     * returns the raw value, 0 when unset.
     */
    public int loginIntent;

    public String getRefreshToken() {
        return refreshToken;
    }

    /**
     * Declares LoginPrivateStateInfo as its return type so chains stay on this subclass, and each
     * setter below follows the same pattern. Calling an inherited base setter instead would narrow
     * the chain to LoginStateInfo.
     */
    public LoginPrivateStateInfo setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
        return this;
    }

    public LoginCorpType getCorpType() {
        return corpType;
    }

    public LoginPrivateStateInfo setCorpType(LoginCorpType corpType) {
        this.corpType = corpType;
        return this;
    }

    public String getCtdServerUrl() {
        return ctdServerUrl;
    }

    public LoginPrivateStateInfo setCtdServerUrl(String ctdServerUrl) {
        this.ctdServerUrl = ctdServerUrl;
        return this;
    }

    public int getCtdPort() {
        return ctdPort;
    }

    public LoginPrivateStateInfo setCtdPort(int ctdPort) {
        this.ctdPort = ctdPort;
        return this;
    }

    public String getConfServerAddr() {
        return confServerAddr;
    }

    public LoginPrivateStateInfo setConfServerAddr(String confServerAddr) {
        this.confServerAddr = confServerAddr;
        return this;
    }

    public boolean getIsFreeUser() {
        return isFreeUser;
    }

    public LoginPrivateStateInfo setIsFreeUser(boolean isFreeUser) {
        this.isFreeUser = isFreeUser;
        return this;
    }

    public String getPushServerUrl() {
        return pushServerUrl;
    }

    public LoginPrivateStateInfo setPushServerUrl(String pushServerUrl) {
        this.pushServerUrl = pushServerUrl;
        return this;
    }

    public boolean getUseSignalProxy() {
        return useSignalProxy;
    }

    public LoginPrivateStateInfo setUseSignalProxy(boolean useSignalProxy) {
        this.useSignalProxy = useSignalProxy;
        return this;
    }

    public String getMaaUri() {
        return maaUri;
    }

    public LoginPrivateStateInfo setMaaUri(String maaUri) {
        this.maaUri = maaUri;
        return this;
    }

    public boolean getIsBindPhone() {
        return isBindPhone;
    }

    public LoginPrivateStateInfo setIsBindPhone(boolean isBindPhone) {
        this.isBindPhone = isBindPhone;
        return this;
    }

    public boolean getIsGrayUser() {
        return isGrayUser;
    }

    public LoginPrivateStateInfo setIsGrayUser(boolean isGrayUser) {
        this.isGrayUser = isGrayUser;
        return this;
    }

    public boolean getIsConfImEnable() {
        return isConfImEnable;
    }

    public LoginPrivateStateInfo setIsConfImEnable(boolean isConfImEnable) {
        this.isConfImEnable = isConfImEnable;
        return this;
    }

    public boolean getFirstSuccessLogin() {
        return firstSuccessLogin;
    }

    public LoginPrivateStateInfo setFirstSuccessLogin(boolean firstSuccessLogin) {
        this.firstSuccessLogin = firstSuccessLogin;
        return this;
    }

    public String getWeChatName() {
        return weChatName;
    }

    public LoginPrivateStateInfo setWeChatName(String weChatName) {
        this.weChatName = weChatName;
        return this;
    }

    public UserStatus getUserStatus() {
        return userStatus;
    }

    public LoginPrivateStateInfo setUserStatus(UserStatus userStatus) {
        this.userStatus = userStatus;
        return this;
    }

    public String getPrivacyVersion() {
        return privacyVersion;
    }

    public LoginPrivateStateInfo setPrivacyVersion(String privacyVersion) {
        this.privacyVersion = privacyVersion;
        return this;
    }

    public boolean getIsUsgEnable() {
        return isUsgEnable;
    }

    public LoginPrivateStateInfo setIsUsgEnable(boolean isUsgEnable) {
        this.isUsgEnable = isUsgEnable;
        return this;
    }

    public int getLoginIntent() {
        return loginIntent;
    }

    public LoginPrivateStateInfo setLoginIntent(int loginIntent) {
        this.loginIntent = loginIntent;
        return this;
    }
}
