package com.zalvodex.guorentong.myapplication.bean;

/**
 * The state of an APK download that the update events carry: the version, where it comes from,
 * where it is saved and how far it has got (percent).
 */
public class DownloadAppInfo {
    private int versionCode;
    private String versionName;
    private String path;
    private String localPath;
    private float progress;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }
}
