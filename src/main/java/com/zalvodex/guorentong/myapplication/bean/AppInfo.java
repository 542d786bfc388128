package com.zalvodex.guorentong.myapplication.bean;

/**
 * What the app knows of another installed app (the partner study app that can log the user in):
 * its package and version.
 */
public class AppInfo {
    private final String packageName;
    private final String versionName;
    private final int versionCode;

    public AppInfo(String packageName, String versionName, int versionCode) {
        this.packageName = packageName;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
