/*
 * Carries upgrade information: whether the update is forced, Chinese and English release notes,
 * the download version and URL, and a trial-version flag. Fields start at 0, empty strings or
 * false, so an instance whose setters were never called returns no nulls from its getters.
 */
package com.huawei.hwmbiz.login.model;

/**
 * 获取服务器上是否可升级参数实体类
 */
public class UpgradeInfoModel {

    public static final String TAG = "UpgradeInfoModel";

    public int isForceUpdate = 0;

    public String whatsNewCHN = "";

    public String whatsNewENG = "";

    public String downloadVersion = "";

    public String downloadUrl = "";

    public boolean isTrialVersion = false;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDownloadVersion() {
        return downloadVersion;
    }

    public int getIsForceUpdate() {
        return isForceUpdate;
    }

    public String getWhatsNewCHN() {
        return whatsNewCHN;
    }

    public String getWhatsNewENG() {
        return whatsNewENG;
    }

    public boolean isTrialVersion() {
        return isTrialVersion;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setDownloadVersion(String downloadVersion) {
        this.downloadVersion = downloadVersion;
    }

    public void setIsForceUpdate(int isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    public void setTrialVersion(boolean trialVersion) {
        isTrialVersion = trialVersion;
    }

    public void setWhatsNewCHN(String whatsNewCHN) {
        this.whatsNewCHN = whatsNewCHN;
    }

    public void setWhatsNewENG(String whatsNewENG) {
        this.whatsNewENG = whatsNewENG;
    }

    /**
     * Prints every field, including the full download URL and both release-note texts.
     */
    @Override
    public String toString() {
        return "UpgradeInfoModel{" +
            "isForceUpdate=" + isForceUpdate +
            ", whatsNewCHN='" + whatsNewCHN + '\'' +
            ", whatsNewENG='" + whatsNewENG + '\'' +
            ", downloadVersion='" + downloadVersion + '\'' +
            ", downloadUrl='" + downloadUrl + '\'' +
            ", isTrialVersion=" + isTrialVersion +
            '}';
    }
}
