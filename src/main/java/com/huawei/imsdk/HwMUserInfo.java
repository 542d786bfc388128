/*
 * Holds the login identity and device details given to the message server. Every field except
 * displayName and token is final, so account and device data are fixed at construction while the
 * name and token can be replaced in place on the same object.
 */
package com.huawei.imsdk;

/**
 * Who logs in to the message server, and from which device.
 */
public class HwMUserInfo {
    private final String account;

    private String displayName;

    private String token;

    private final String deviceType;

    private final String deviceSn;

    private final String language;

    private final String phoneModel;

    /** 0x01 phone, 0x03 tablet */
    private final byte appType;

    /**
     * All eight values are stored exactly as passed, with no null or format check; appType is a
     * byte, so the values listed on its field fit without conversion.
     */
    public HwMUserInfo(String account, String displayName, String token, String deviceType, String deviceSn,
        String language, String phoneModel, byte appType) {
        this.account = account;
        this.displayName = displayName;
        this.token = token;
        this.deviceType = deviceType;
        this.deviceSn = deviceSn;
        this.language = language;
        this.phoneModel = phoneModel;
        this.appType = appType;
    }

    public String getAccount() {
        return account;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getLanguage() {
        return language;
    }

    public byte getAppType() {
        return appType;
    }
}
