/*
 * Gathers an app and device description: app ID and version, two client-type fields, device model
 * and performance level, OS name, a terminal type and a channel partner, and paths for logs,
 * rings, user data, the default avatar and a virtual background model. All 19 fields have a setter
 * that returns this, so the whole record can be built in one chain. Four of them, androidAbility,
 * bsmoudlePath, channelPartner and enableExternalCapture, have no getter and are read through the
 * public fields. No value is validated.
 */
package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.ClientType;
import com.huawei.hwmsdk.enums.DevicePerformanceLevel;

/**
 * AndroidAppInfoParamPrivate: a record the meeting SDK hands over or takes, field by field.
 */
public class AndroidAppInfoParamPrivate {
    public String appVersion;
    /**
     * Stores the passed object itself, so later changes to that object are visible through this
     * field.
     */
    public AndroidAppAbilityPrivate androidAbility;
    public String appId;
    public String bsmoudlePath;
    /**
     * A free String kept apart from the ClientType in clientType. No code here derives one from
     * the other, so callers must set both if both are needed.
     */
    public String cfgClientType;
    public String channelPartner;
    public ClientType clientType;
    public String defaultAvatarFilePath;
    /**
     * Null until setDeviceLevel is called, since enum-typed fields start as null.
     */
    public DevicePerformanceLevel deviceLevel;
    public String deviceModel;
    public boolean enableExternalCapture;
    public boolean isWelink;
    /**
     * The path strings are stored exactly as given. No code here checks that a folder exists, ends
     * in a separator or is writable.
     */
    public String logFolderPath;
    /**
     * An int that defaults to 0 when never set. setLogKeepDays accepts any value, including 0 or a
     * negative number.
     */
    public int logKeepDays;
    public String osName;
    public String ringFolderPath;
    public String terminalType;
    public String userDataFolderPath;
    /**
     * Like the other paths, this stays null if never set, so a reader must handle a missing model
     * path.
     */
    public String virtualBackgroundPluginModelPath;

    /**
     * Assigns the reference without copying and returns this, like each setter in the class. For
     * example, setAppId(a).setAppVersion(v).setLogKeepDays(7) fills three fields in one
     * expression.
     */
    public AndroidAppInfoParamPrivate setAndroidAbility(AndroidAppAbilityPrivate androidAbility) {
        this.androidAbility = androidAbility;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public AndroidAppInfoParamPrivate setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public AndroidAppInfoParamPrivate setBsmoudlePath(String bsmoudlePath) {
        this.bsmoudlePath = bsmoudlePath;
        return this;
    }

    public String getCfgClientType() {
        return cfgClientType;
    }

    public AndroidAppInfoParamPrivate setCfgClientType(String cfgClientType) {
        this.cfgClientType = cfgClientType;
        return this;
    }

    public AndroidAppInfoParamPrivate setChannelPartner(String channelPartner) {
        this.channelPartner = channelPartner;
        return this;
    }

    public ClientType getClientType() {
        return clientType;
    }

    public AndroidAppInfoParamPrivate setClientType(ClientType clientType) {
        this.clientType = clientType;
        return this;
    }

    public String getDefaultAvatarFilePath() {
        return defaultAvatarFilePath;
    }

    public AndroidAppInfoParamPrivate setDefaultAvatarFilePath(String defaultAvatarFilePath) {
        this.defaultAvatarFilePath = defaultAvatarFilePath;
        return this;
    }

    public DevicePerformanceLevel getDeviceLevel() {
        return deviceLevel;
    }

    public AndroidAppInfoParamPrivate setDeviceLevel(DevicePerformanceLevel deviceLevel) {
        this.deviceLevel = deviceLevel;
        return this;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public AndroidAppInfoParamPrivate setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
        return this;
    }

    public AndroidAppInfoParamPrivate setEnableExternalCapture(boolean enableExternalCapture) {
        this.enableExternalCapture = enableExternalCapture;
        return this;
    }

    public boolean getIsWelink() {
        return isWelink;
    }

    public AndroidAppInfoParamPrivate setIsWelink(boolean isWelink) {
        this.isWelink = isWelink;
        return this;
    }

    public String getLogFolderPath() {
        return logFolderPath;
    }

    public AndroidAppInfoParamPrivate setLogFolderPath(String logFolderPath) {
        this.logFolderPath = logFolderPath;
        return this;
    }

    public int getLogKeepDays() {
        return logKeepDays;
    }

    public AndroidAppInfoParamPrivate setLogKeepDays(int logKeepDays) {
        this.logKeepDays = logKeepDays;
        return this;
    }

    public String getOsName() {
        return osName;
    }

    public AndroidAppInfoParamPrivate setOsName(String osName) {
        this.osName = osName;
        return this;
    }

    public String getRingFolderPath() {
        return ringFolderPath;
    }

    public AndroidAppInfoParamPrivate setRingFolderPath(String ringFolderPath) {
        this.ringFolderPath = ringFolderPath;
        return this;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public AndroidAppInfoParamPrivate setTerminalType(String terminalType) {
        this.terminalType = terminalType;
        return this;
    }

    public String getUserDataFolderPath() {
        return userDataFolderPath;
    }

    public AndroidAppInfoParamPrivate setUserDataFolderPath(String userDataFolderPath) {
        this.userDataFolderPath = userDataFolderPath;
        return this;
    }

    public String getVirtualBackgroundPluginModelPath() {
        return virtualBackgroundPluginModelPath;
    }

    public AndroidAppInfoParamPrivate setVirtualBackgroundPluginModelPath(String virtualBackgroundPluginModelPath) {
        this.virtualBackgroundPluginModelPath = virtualBackgroundPluginModelPath;
        return this;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public AndroidAppInfoParamPrivate setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }
}
