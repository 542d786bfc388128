package com.zalvodex.guorentong.myapplication.bean;

/**
 * What the app knows of another installed app (the partner study app that can log the user in):
 * its version, which decides how the login is handed to it.
 */
public class AppInfo {
    private final int versionCode;

    public AppInfo(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
