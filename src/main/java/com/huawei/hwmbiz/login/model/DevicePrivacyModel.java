/*
 * Mutable holder for a version string plus the Chinese and international addresses of a device
 * privacy agreement and of a statement. The constructor sets all five values together, and each
 * can then be changed on its own through its setter.
 */
package com.huawei.hwmbiz.login.model;

public class DevicePrivacyModel {

    public String version; // 版本号



    /**
     * Getters read the public fields directly, so they also see any write that goes straight to a
     * field without its setter.
     */
    public String getDevicePrivacyUrl() {
        return devicePrivacyUrl;
    }



    public String getDevicePrivacyUrlEn() {
        return devicePrivacyUrlEn;
    }

    public String getDeviceStatementUrl() {
        return deviceStatementUrl;
    }

    public String getDeviceStatementUrlEn() {
        return deviceStatementUrlEn;
    }

    public String getVersion() {
        return version;
    }

    public String devicePrivacyUrl; // 隐私协议中文地址

    public String devicePrivacyUrlEn; // 隐私协议国际地址

    public String deviceStatementUrl; // 声明中文地址

    public String deviceStatementUrlEn; // 声明国际地址

    /**
     * Assigns all five values as given, with no checks, so any argument may be null and the
     * matching getter then returns null.
     */
    public DevicePrivacyModel(String version, String devicePrivacyUrl, String devicePrivacyUrlEn, String deviceStatementUrl, String deviceStatementUrlEn) {
        this.version = version;
        this.devicePrivacyUrl = devicePrivacyUrl;
        this.devicePrivacyUrlEn = devicePrivacyUrlEn;
        this.deviceStatementUrl = deviceStatementUrl;
        this.deviceStatementUrlEn = deviceStatementUrlEn;

    }

    public void setDevicePrivacyUrl(String devicePrivacyUrl) {
        this.devicePrivacyUrl = devicePrivacyUrl;
    }

    public void setDevicePrivacyUrlEn(String devicePrivacyUrlEn) {
        this.devicePrivacyUrlEn = devicePrivacyUrlEn;
    }

    public void setDeviceStatementUrl(String deviceStatementUrl) {
        this.deviceStatementUrl = deviceStatementUrl;
    }

    public void setDeviceStatementUrlEn(String deviceStatementUrlEn) {
        this.deviceStatementUrlEn = deviceStatementUrlEn;
    }



    public void setVersion(String version) {
        this.version = version;
    }
}
