/*
 * Carries the details read from an activation QR code: a redirect host, account credentials,
 * server addresses, a platform type and a privacy agreement version. Each value is a public field
 * with a matching getter and a fluent setter that returns this. Nothing is validated or derived,
 * so any field left unset stays null.
 */
package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.ActivePlatformType;

public class ActiveQrCodeDetailInfo {
    /**
     * Has no field note of its own, and its getter and setter only pass the string through.
     */
    public String redirectHost;
    public String account;
    public String password;
    public String sssAddress;
    public String welinkAddress;
    /**
     * Null until setPlatformType is called, so a switch on it needs a null check first.
     */
    public ActivePlatformType platformType;
    public String pricacyVersion;

    /**
     * 如果返回该字段，则表明该账号为带分会场的欢迎扫码手机自动激活登陆，返回SSS地址
     *
     * @return String
     */
    public String getSssAddress() {
        return sssAddress;
    }

    public ActiveQrCodeDetailInfo setSssAddress(String sssAddress) {
        this.sssAddress = sssAddress;
        return this;
    }

    /**
     * 如果返回该字段，则表明该账号为欢迎扫码手机自动激活登陆，返回的密码
     *
     * @return String
     */
    public String getPassword() {
        return password;
    }

    public ActiveQrCodeDetailInfo setPassword(String password) {
        this.password = password;
        return this;
    }

    /**
     * 如果返回该字段，则表明该账号为欢迎扫码手机自动激活登陆，返回的账号
     *
     * @return String
     */
    public String getAccount() {
        return account;
    }

    public ActiveQrCodeDetailInfo setAccount(String account) {
        this.account = account;
        return this;
    }

    /**
     * 如果返回该字段，则表明该账号为欢迎扫码手机自动登陆欢迎登录的IAM用户，返回的welinkAddress地址
     *
     * @return String
     */
    public String getWelinkAddress() {
        return welinkAddress;
    }

    /**
     * Assigns and returns this like the other setters, so it can sit anywhere in a setter chain.
     */
    public ActiveQrCodeDetailInfo setWelinkAddress(String welinkAddress) {
        this.welinkAddress = welinkAddress;
            return this;
    }

    public ActivePlatformType getPlatformType() {
        return platformType;
    }

    public ActiveQrCodeDetailInfo setPlatformType(ActivePlatformType platformType) {
        this.platformType = platformType;
        return this;
    }

    public String getRedirectHost() {
        return redirectHost;
    }

    public ActiveQrCodeDetailInfo setRedirectHost(String redirectHost) {
        this.redirectHost = redirectHost;
        return this;
    }

    /**
     * 隐私协议版本
     * @return String
     */
    public String getPricacyVersion() {
        return pricacyVersion;
    }

    /**
     * Stores the version string as given, with no format check or comparison.
     */
    public ActiveQrCodeDetailInfo setPricacyVersion(String pricacyVersion) {
        this.pricacyVersion = pricacyVersion;
        return this;
    }
}
