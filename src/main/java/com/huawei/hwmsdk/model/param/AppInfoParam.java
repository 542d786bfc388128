/*
 * Groups an app identifier with four path strings in public fields, each with a getter and a
 * setter that returns this for chaining. No path is checked, created or normalized, and any field
 * that is never set stays null, so consumers receive exactly what was assigned.
 */
package com.huawei.hwmsdk.model.param;

/**
 * App管理对象的参数
 *
 */
public class AppInfoParam {
    public String appId;
    public String logFolderPath;
    public String ringFolderPath;
    public String defaultAvatarFilePath;
    public String userDataFolderPath;

    public String getAppId() {
        return appId;
    }

    public String getDefaultAvatarFilePath() {
        return defaultAvatarFilePath;
    }

    public String getLogFolderPath() {
        return logFolderPath;
    }

    public String getRingFolderPath() {
        return ringFolderPath;
    }

    public String getUserDataFolderPath() {
        return userDataFolderPath;
    }

    /**
     * Each setter stores the reference as given, including null or an empty string, and assigning
     * the public field directly has the same effect.
     */
    public AppInfoParam setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public AppInfoParam setDefaultAvatarFilePath(String defaultAvatarFilePath) {
        this.defaultAvatarFilePath = defaultAvatarFilePath;
        return this;
    }

    public AppInfoParam setLogFolderPath(String logFolderPath) {
        this.logFolderPath = logFolderPath;
        return this;
    }

    public AppInfoParam setRingFolderPath(String ringFolderPath) {
        this.ringFolderPath = ringFolderPath;
        return this;
    }

    public AppInfoParam setUserDataFolderPath(String userDataFolderPath) {
        this.userDataFolderPath = userDataFolderPath;
        return this;
    }
}
