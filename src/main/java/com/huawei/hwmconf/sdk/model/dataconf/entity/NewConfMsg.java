/*
 * Bundles the settings for creating a data-conference instance: device type, option, component
 * flag, screen DPI, log and temp directories, two log levels, annotation path and the connection
 * parameters. Fields are public with getters and setters, and both log levels start at
 * LOG_LEVEL_WARNING. clear() puts a subset of fields back to defaults before reuse.
 */
package com.huawei.hwmconf.sdk.model.dataconf.entity;

public class NewConfMsg {

    public int deviceType;

    public int option;

    public int componentFlag;

    public int xDpi;

    public int yDpi;

    public String confLogPath;

    public String confTempDir;

    /**
     * Takes one of the ConfLogLevel values; nSdkLevel below uses the same scale.
     */
    public int nHmeLevel = ConfLogLevel.LOG_LEVEL_WARNING;

    public int nSdkLevel = ConfLogLevel.LOG_LEVEL_WARNING;

    public String annoPath;

    public DataconfParams confUriData;

    /**
     * Keeps the given DataconfParams object itself, so later setter calls on it show through
     * getConfUriData.
     */
    public NewConfMsg(DataconfParams paramInfo) {
        confUriData = paramInfo;
    }

    public String getAnnoPath() {
        return annoPath;
    }

    public int getComponentFlag() {
        return componentFlag;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getOption() {
        return option;
    }

    public int getxDpi() {
        return xDpi;
    }

    public int getyDpi() {
        return yDpi;
    }

    public String getConfLogPath() {
        return confLogPath;
    }

    public int getnSdkLevel() {
        return nSdkLevel;
    }

    public int getnHmeLevel() {
        return nHmeLevel;
    }

    public DataconfParams getConfUriData() {
        return confUriData;
    }

    public void setAnnoPath(String annoPath) {
        this.annoPath = annoPath;
    }

    public void setComponentFlag(int componentFlag) {
        this.componentFlag = componentFlag;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setOption(int option) {
        this.option = option;
    }

    public void setxDpi(int xDpi) {
        this.xDpi = xDpi;
    }

    public void setyDpi(int yDpi) {
        this.yDpi = yDpi;
    }

    public void setConfLogPath(String confLogPath) {
        this.confLogPath = confLogPath;
    }

    public void setnHmeLevel(int nHmeLevel) {
        this.nHmeLevel = nHmeLevel;
    }

    public void setnSdkLevel(int nSdkLevel) {
        this.nSdkLevel = nSdkLevel;
    }

    public void setConfUriData(
            DataconfParams confUriData) {
        this.confUriData = confUriData;
    }

    public String getConfTempDir() {
        return confTempDir;
    }

    public void setConfTempDir(String confTempDir) {
        this.confTempDir = confTempDir;
    }

    /**
     * The levels run from 0 for ERROR to 4 for FUNC, in the order listed.
     */
    public static class ConfLogLevel {

        public static final int LOG_LEVEL_ERROR = 0;

        public static final int LOG_LEVEL_WARNING = 1;

        public static final int LOG_LEVEL_INFO = 2;

        public static final int LOG_LEVEL_DEBUG = 3;

        public static final int LOG_LEVEL_FUNC = 4;

    }

    /**
     * Resets componentFlag, both DPI values, the log path and both log levels, while deviceType,
     * option, confTempDir, annoPath and confUriData keep their values. The DPI values become 160,
     * whereas a newly built instance has 0 until they are set.
     */
    public void clear() {
        componentFlag = 0;
        xDpi = 160;
        yDpi =  160;
        confLogPath = null;
        nHmeLevel = ConfLogLevel.LOG_LEVEL_WARNING;
        nSdkLevel = ConfLogLevel.LOG_LEVEL_WARNING;
    }

    @Override
    public String toString() {
        // The text leaves out annoPath and confUriData, and prints confTempDir under the label
        // confTempFileLogPath.
        StringBuilder stringBuilder =
                new StringBuilder().append("NewConfMsg [deviceType=, deviceType=").append(this.deviceType).append(", option=")
                        .append(this.option).append(", componentFlag=").append(this.componentFlag).append(", xDpi=")
                        .append(this.xDpi).append(", yDpi=").append(this.yDpi).append(", confLogPath=")
                        .append(this.confLogPath).append(", confTempFileLogPath=").append(this.confTempDir)
                        .append(", nHmeLevel=").append(this.nHmeLevel).append(", nSdkLevel=").append(this.nSdkLevel)
                        .append(", camera_back=]");
        return stringBuilder.toString();
    }
}
