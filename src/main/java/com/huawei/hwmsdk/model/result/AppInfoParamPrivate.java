/*
 * Extends AppInfoParam with extra app and device details: client and configuration types, a device
 * performance level, OS, app version and device model, several file paths, a log retention count
 * and a terminal type. Each value is a public field with a getter and a fluent setter that returns
 * this. Because the setters declared here return AppInfoParamPrivate, a chain of them keeps the
 * subtype. Nothing is checked or converted, so unset strings and enums stay null, the boolean
 * stays false and the int stays 0.
 */
package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.ClientType;
import com.huawei.hwmsdk.enums.DevicePerformanceLevel;
import com.huawei.hwmsdk.model.param.AppInfoParam;

/**
 * Adds fields to the inherited ones without overriding anything in this class body.
 */
public class AppInfoParamPrivate extends AppInfoParam {
    public ClientType clientType;
    public DevicePerformanceLevel deviceLevel;
    public String osName;
    public String appVersion;
    public String deviceModel;
    /**
     * The path fields are plain strings; nothing here checks that a path exists or joins it to a
     * base directory.
     */
    public String pcBsMoudlePath;
    /**
     * Counted in days and defaults to 0 when never set.
     */
    public int logKeepDays;
    public String pcBsMoudleCpuPath;
    public String pcSegProcPath;
    public String pcSegCoordPath;
    /**
     * Kept apart from the ClientType enum field below; the two are set by separate setters and are
     * not synced.
     */
    public String cfgClientType;
    public String virtualBackgroundPluginModelPath;
    public String rtcLibPath;
    public String frameworksPath;

    public boolean isWelink;

    public String terminalType;

    /**
     * Getters return the stored value directly, so an unset field reads as null.
     */
    public String getCfgClientType() {
        return cfgClientType;
    }

    public AppInfoParamPrivate setCfgClientType(String cfgClientType) {
        this.cfgClientType = cfgClientType;
        return this;
    }

    public ClientType getClientType() {
        return clientType;
    }

    public AppInfoParamPrivate setClientType(ClientType clientType) {
        this.clientType = clientType;
        return this;
    }

    public DevicePerformanceLevel getDeviceLevel() {
        return deviceLevel;
    }

    public AppInfoParamPrivate setDeviceLevel(DevicePerformanceLevel deviceLevel) {
        this.deviceLevel = deviceLevel;
        return this;
    }

    public String getOsName() {
        return osName;
    }

    public AppInfoParamPrivate setOsName(String osName) {
        this.osName = osName;
        return this;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public AppInfoParamPrivate setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public AppInfoParamPrivate setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
        return this;
    }

    public String getPcBsMoudlePath() {
        return pcBsMoudlePath;
    }

    public AppInfoParamPrivate setPcBsMoudlePath(String pcBsMoudlePath) {
        this.pcBsMoudlePath = pcBsMoudlePath;
        return this;
    }

    public int getLogKeepDays() {
        return logKeepDays;
    }

    /**
     * Any int is stored as given, including 0 or negative values, with no range check.
     */
    public AppInfoParamPrivate setLogKeepDays(int logKeepDays) {
        this.logKeepDays = logKeepDays;
        return this;
    }

    public String getPcBsMoudleCpuPath() {
        return pcBsMoudleCpuPath;
    }

    public AppInfoParamPrivate setPcBsMoudleCpuPath(String pcBsMoudleCpuPath) {
        this.pcBsMoudleCpuPath = pcBsMoudleCpuPath;
        return this;
    }

    public String getPcSegProcPath() {
        return pcSegProcPath;
    }

    public AppInfoParamPrivate setPcSegProcPath(String pcSegProcPath) {
        this.pcSegProcPath = pcSegProcPath;
        return this;
    }

    public String getPcSegCoordPath() {
        return pcSegCoordPath;
    }

    public AppInfoParamPrivate setPcSegCoordPath(String pcSegCoordPath) {
        this.pcSegCoordPath = pcSegCoordPath;
        return this;
    }

    public String getVirtualBackgroundPluginModelPath() {
        return virtualBackgroundPluginModelPath;
    }

    public AppInfoParamPrivate setVirtualBackgroundPluginModelPath(String virtualBackgroundPluginModelPath) {
        this.virtualBackgroundPluginModelPath = virtualBackgroundPluginModelPath;
        return this;
    }

    public String getRtcLibPath() {
        return rtcLibPath;
    }

    public AppInfoParamPrivate setRtcLibPath(String rtcLibPath) {
        this.rtcLibPath = rtcLibPath;
        return this;
    }

    public String getFrameworksPath() {
        return frameworksPath;
    }

    public AppInfoParamPrivate setFrameworksPath(String frameworksPath) {
        this.frameworksPath = frameworksPath;
        return this;
    }

    public boolean getIsWelink() {
        return isWelink;
    }

    public AppInfoParamPrivate setIsWelink(boolean isWelink) {
        this.isWelink = isWelink;
        return this;
    }

    public String getTerminalType() {
        // Reads through this.terminalType, which is the same field the other getters read without
        // the prefix.
        return this.terminalType;
    }

    /**
     * The last setter returns this like the rest, so setTerminalType can end a chain.
     */
    public AppInfoParamPrivate setTerminalType(String terminalType) {
        this.terminalType = terminalType;
        return this;
    }
}
