/*
 * Holds, as a serializable bean with a getter and setter for each field, the settings of a
 * downloadable resource: its url, signature, int version and minClientVersion, plus three flags
 * named downloadInMeeting, downloadInWWAN and showConfirm.
 */
package com.huawei.hwmbiz.login.model.config.dynamicresource;

import java.io.Serializable;

public class ModelConfig implements Serializable {
    public boolean downloadInMeeting;

    public String minClientVersion;

    public String signature;

    /**
     * The explicit false matches Java's default for the other two booleans, so all three flags
     * read false until a setter changes them.
     */
    public boolean downloadInWWAN = false;

    public boolean showConfirm;

    public String url;

    /**
     * Stays 0 until setVersion is called.
     */
    public int version;

    public String getMinClientVersion() {
        return this.minClientVersion;
    }

    public String getSignature() {
        return this.signature;
    }

    public String getUrl() {
        return this.url;
    }

    public int getVersion() {
        return this.version;
    }

    public boolean isDownloadInMeeting() {
        return this.downloadInMeeting;
    }

    public boolean isDownloadInWWAN() {
        return this.downloadInWWAN;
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

    public void setMinClientVersion(String minClientVersion) {
        this.minClientVersion = minClientVersion;
    }

    public void setShowConfirm(boolean showConfirm) {
        this.showConfirm = showConfirm;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
