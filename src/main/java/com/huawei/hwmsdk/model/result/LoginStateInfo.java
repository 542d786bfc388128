/*
 * Holds the common state of a login as public fields, from the login state and access token to the
 * auth server address and port, account names and capability flags. Each setter writes one field
 * and returns this as LoginStateInfo, so chained calls work on this class directly. On a
 * LoginPrivateStateInfo instance, calling one of these returns the base type and ends access to
 * the subclass setters in that chain. Getters return the field as stored, with null, 0 or false
 * when it was never set.
 */
package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.LoginConfServerType;
import com.huawei.hwmsdk.enums.LoginState;

/**
 * Fields are public, so code may bypass the accessors. Both routes read and write the same
 * storage.
 */
public class LoginStateInfo {
    public LoginState loginState;
    public String accessToken;
    public String corpId;
    public String appId;
    public LoginConfServerType confServerType;
    /**
     * authServerAddr and authServerPort are stored independently. Nothing here checks that both
     * are set together or that the port lies in any range.
     */
    public String authServerAddr;
    public int authServerPort;
    public String userName;
    public String account;
    public String sipNumber;
    public String thirdAccount;
    /**
     * The is-prefixed flags are independent booleans, so setting one, such as
     * isAnonymousConfLogin, does not change the others.
     */
    public boolean isAnonymousConfLogin;
    public boolean isCallEnable;
    public boolean isCanCreateWebinar;
    public boolean isNonceConfLogin;
    public String uuid;

    public LoginState getLoginState() {
        return loginState;
    }

    /**
     * Returns this typed as LoginStateInfo, as every setter here does, which is why a chain on a
     * subclass instance must call these last.
     */
    public LoginStateInfo setLoginState(LoginState loginState) {
        this.loginState = loginState;
        return this;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public LoginStateInfo setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public String getCorpId() {
        return corpId;
    }

    public LoginStateInfo setCorpId(String corpId) {
        this.corpId = corpId;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public LoginStateInfo setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public LoginConfServerType getConfServerType() {
        return confServerType;
    }

    public LoginStateInfo setConfServerType(LoginConfServerType confServerType) {
        this.confServerType = confServerType;
        return this;
    }

    public String getAuthServerAddr() {
        return authServerAddr;
    }

    public LoginStateInfo setAuthServerAddr(String authServerAddr) {
        this.authServerAddr = authServerAddr;
        return this;
    }

    public int getAuthServerPort() {
        return authServerPort;
    }

    public LoginStateInfo setAuthServerPort(int authServerPort) {
        this.authServerPort = authServerPort;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public LoginStateInfo setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public String getAccount() {
        return account;
    }

    public LoginStateInfo setAccount(String account) {
        this.account = account;
        return this;
    }

    public String getSipNumber() {
        return sipNumber;
    }

    public LoginStateInfo setSipNumber(String sipNumber) {
        this.sipNumber = sipNumber;
        return this;
    }

    public String getThirdAccount() {
        return thirdAccount;
    }

    public LoginStateInfo setThirdAccount(String thirdAccount) {
        this.thirdAccount = thirdAccount;
        return this;
    }

    public boolean getIsAnonymousConfLogin() {
        return isAnonymousConfLogin;
    }

    public LoginStateInfo setIsAnonymousConfLogin(boolean isAnonymousConfLogin) {
        this.isAnonymousConfLogin = isAnonymousConfLogin;
        return this;
    }

    public boolean getIsCallEnable() {
        return isCallEnable;
    }

    public LoginStateInfo setIsCallEnable(boolean isCallEnable) {
        this.isCallEnable = isCallEnable;
        return this;
    }

    public boolean getIsCanCreateWebinar() {
        return isCanCreateWebinar;
    }

    public LoginStateInfo setIsCanCreateWebinar(boolean isCanCreateWebinar) {
        this.isCanCreateWebinar = isCanCreateWebinar;
        return this;
    }

    public boolean getIsNonceConfLogin() {
        return isNonceConfLogin;
    }

    public LoginStateInfo setIsNonceConfLogin(boolean isNonceConfLogin) {
        this.isNonceConfLogin = isNonceConfLogin;
        return this;
    }

    public String getUuid() {
        return uuid;
    }

    public LoginStateInfo setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }
}
