/*
 * Carries the values returned by a private login in a mutable holder. Every field is public, and
 * each setter assigns one field and returns the same instance so calls can be chained, as in new
 * LoginPrivateResultInfo().setUsgToken(t).setUuid(u). Getters only return the stored value, so an
 * unset object field reads as null, an int as 0 and a boolean as false. No method validates or
 * copies its argument, and nothing ties one field to another, so callers decide which fields are
 * filled and in what order.
 */
package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.AuthTypePrivate;

/**
 * Fields can be read or written either directly or through the accessor pairs. Both reach the same
 * storage, so a direct write is seen by the matching getter.
 */
public class LoginPrivateResultInfo {
    public String usgToken;
    public String bindToken;
    /**
     * bindType is a plain int with no range check, so any number the caller stores is returned
     * unchanged.
     */
    public int bindType;
    public AuthTypePrivate authType;
    public String uuid;
    public boolean isGrayUser;
    public String siteDomain;
    public String thirdAccount;
    public String paidAccount;
    public String paidPassword;
    public String freeAccount;
    public String freePassword;
    public boolean isFreeUser;
    public String refreshToken;
    /**
     * Unlike isGrayUser and isFreeUser, this flag is an int, so getIsBindMobile returns the raw
     * number rather than a boolean, and an unset instance reports 0.
     */
    public int isBindMobile;
    public int ucStatus;
    /**
     * isFirstLogin and firstSuccessLogin are separate fields with separate accessors, so setting
     * one leaves the other unchanged.
     */
    public boolean isFirstLogin;

    /**
     * Reads firstSuccessLogin, which is declared just below this getter. Its setter,
     * setFirstSuccessLogin, sits later among the other setters and, like them, returns this.
     */
    public boolean getFirstSuccessLogin() {
        return firstSuccessLogin;
    }

    public boolean firstSuccessLogin;

    public String getUsgToken() {
        return usgToken;
    }

    /**
     * Returns this rather than void so that several setters can be chained in one expression.
     * Every setter in this class follows the same pattern.
     */
    public LoginPrivateResultInfo setUsgToken(String usgToken) {
        this.usgToken = usgToken;
        return this;
    }

    public String getBindToken() {
        return bindToken;
    }

    public LoginPrivateResultInfo setBindToken(String bindToken) {
        this.bindToken = bindToken;
        return this;
    }

    public int getBindType() {
        return bindType;
    }

    public LoginPrivateResultInfo setBindType(int bindType) {
        this.bindType = bindType;
        return this;
    }

    public AuthTypePrivate getAuthType() {
        return authType;
    }

    public LoginPrivateResultInfo setAuthType(AuthTypePrivate authType) {
        this.authType = authType;
        return this;
    }

    public String getUuid() {
        return uuid;
    }

    public LoginPrivateResultInfo setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public boolean getIsGrayUser() {
        return isGrayUser;
    }

    public LoginPrivateResultInfo setIsGrayUser(boolean isGrayUser) {
        this.isGrayUser = isGrayUser;
        return this;
    }

    public String getSiteDomain() {
        return siteDomain;
    }

    public LoginPrivateResultInfo setSiteDomain(String siteDomain) {
        this.siteDomain = siteDomain;
        return this;
    }

    public String getThirdAccount() {
        return thirdAccount;
    }

    public LoginPrivateResultInfo setThirdAccount(String thirdAccount) {
        this.thirdAccount = thirdAccount;
        return this;
    }

    public String getPaidAccount() {
        return paidAccount;
    }

    public LoginPrivateResultInfo setPaidAccount(String paidAccount) {
        this.paidAccount = paidAccount;
        return this;
    }

    public String getPaidPassword() {
        return paidPassword;
    }

    public LoginPrivateResultInfo setPaidPassword(String paidPassword) {
        this.paidPassword = paidPassword;
        return this;
    }

    public String getFreeAccount() {
        return freeAccount;
    }

    public LoginPrivateResultInfo setFreeAccount(String freeAccount) {
        this.freeAccount = freeAccount;
        return this;
    }

    public String getFreePassword() {
        return freePassword;
    }

    public LoginPrivateResultInfo setFreePassword(String freePassword) {
        this.freePassword = freePassword;
        return this;
    }

    public boolean getIsFreeUser() {
        return isFreeUser;
    }

    public LoginPrivateResultInfo setIsFreeUser(boolean isFreeUser) {
        this.isFreeUser = isFreeUser;
        return this;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public LoginPrivateResultInfo setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
        return this;
    }

    /**
     * Sits apart from its getter near the top of the class, but the pair still reads and writes
     * the same firstSuccessLogin field.
     */
    public LoginPrivateResultInfo setFirstSuccessLogin(boolean firstSuccessLogin) {
        this.firstSuccessLogin = firstSuccessLogin;
        return this;
    }

    public int getIsBindMobile() {
        return isBindMobile;
    }

    public LoginPrivateResultInfo setIsBindMobile(int isBindMobile) {
        this.isBindMobile = isBindMobile;
        return this;
    }

    public int getUcStatus() {
        return ucStatus;
    }

    public LoginPrivateResultInfo setUcStatus(int ucStatus) {
        this.ucStatus = ucStatus;
        return this;
    }

    public boolean getIsFirstLogin() {
        return isFirstLogin;
    }

    public LoginPrivateResultInfo setIsFirstLogin(boolean isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
        return this;
    }
}
