/*
 * Mutable description of a downloadable model: its name, name key, download URL, version, SHA-256
 * string, failure count and three flags for confirmation, download during a meeting and download
 * over WWAN. Every field is public and also has a getter and a setter, so both routes read and
 * write the same value.
 */
package com.huawei.hwmbiz.dynamicmodel;

/**
 * 模型描述类
 *
 */
public class DynamicModelInfo {

    public String modelName;

    public String modelNameKey;

    public String url;

    public int modelVersion;

    public String modelSHA256;

    public int failTimes;

    public boolean showConfirm;

    public boolean downloadInMeeting;

    /**
     * Set to false explicitly; the other booleans and the ints rely on Java defaults (false and
     * 0), and the strings start as null.
     */
    public boolean downloadInWWAN = false;

    /**
     * Leaves every field at its default, so values come only from setters or direct field writes.
     */
    public DynamicModelInfo() {
    }

    public int getFailTimes() {
        return failTimes;
    }

    public String getModelName() {
        return modelName;
    }

    public String getModelNameKey() {
        return modelNameKey;
    }

    public String getModelSHA256() {
        return modelSHA256;
    }

    public int getModelVersion() {
        return modelVersion;
    }

    public String getUrl() {
        return url;
    }

    public boolean isDownloadInMeeting() {
        return downloadInMeeting;
    }

    public boolean isDownloadInWWAN() {
        return downloadInWWAN;
    }

    public boolean isShowConfirm() {
        return showConfirm;
    }

    public void setDownloadInMeeting(boolean downloadInMeeting) {
        this.downloadInMeeting = downloadInMeeting;
    }

    public void setDownloadInWWAN(boolean downloadInWWAN) {
        this.downloadInWWAN = downloadInWWAN;
    }

    public void setFailTimes(int failTimes) {
        this.failTimes = failTimes;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setModelNameKey(String modelNameKey) {
        this.modelNameKey = modelNameKey;
    }

    public void setModelSHA256(String modelSHA256) {
        this.modelSHA256 = modelSHA256;
    }

    public void setModelVersion(int modelVersion) {
        this.modelVersion = modelVersion;
    }

    public void setShowConfirm(boolean showConfirm) {
        this.showConfirm = showConfirm;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // modelNameKey is printed under the label modelDisplayName, so logs show it under that
        // name.
        return "DynamicModelInfo{" +
                "modelName='" + modelName + '\'' +
                ", modelDisplayName='" + modelNameKey + '\'' +
                ", url='" + url + '\'' +
                ", modelVersion=" + modelVersion +
                ", modelSHA256='" + modelSHA256 + '\'' +
                ", failTimes=" + failTimes +
                ", showConfirm=" + showConfirm +
                ", downloadInMeeting=" + downloadInMeeting +
                ", downloadInWWAN=" + downloadInWWAN +
                '}';
    }
}
