/*
 * Holds a privacy query's result: a version plus Chinese and English URLs for the service
 * agreement, the privacy statement and the privacy-change content, or only an error message when
 * built through the String constructor. The JSON constructor reads the flat fields directly and
 * scans the "privacyFileUrlList" array for change URLs, picking each entry by its language tag.
 * LanguageType supplies those tags, and UserImprovePlanModel reuses them.
 */
package com.huawei.hwmbiz.login.model;

import com.huawei.hwmlogger.HCLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrivacyModel {
    public static final String TAG = "PrivacyModel";

    /**
     * Language tags used to pick Chinese or English entries; toString returns the tag itself, for
     * example "zh-CN" rather than "Chinese".
     */
    public enum LanguageType {
        Chinese("zh-CN"),
        English("en-US");

        public String language;

        LanguageType(String language) {
            this.language = language;
        }

        public String getLanguage() {
            return language;
        }

        @Override
        public String toString() {
            return language;
        }
    }

    public String errorMsg;
    public String version;
    public String serviceProtocolUrl;
    public String serviceProtocolUrlEn;
    public String privacyFileUrl;
    public String privacyFileUrlEn;
    public String privacyChangeUrl;
    public String privacyChangeUrlEn;

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getPrivacyChangeUrl() {
        return privacyChangeUrl;
    }

    public String getPrivacyChangeUrlEn() {
        return privacyChangeUrlEn;
    }

    public String getPrivacyFileUrl() {
        return privacyFileUrl;
    }

    public String getPrivacyFileUrlEn() {
        return privacyFileUrlEn;
    }

    public String getServiceProtocolUrl() {
        return serviceProtocolUrl;
    }

    public String getServiceProtocolUrlEn() {
        return serviceProtocolUrlEn;
    }

    public String getVersion() {
        return version;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setPrivacyChangeUrl(String privacyChangeUrl) {
        this.privacyChangeUrl = privacyChangeUrl;
    }

    public void setPrivacyChangeUrlEn(String privacyChangeUrlEn) {
        this.privacyChangeUrlEn = privacyChangeUrlEn;
    }

    public void setPrivacyFileUrl(String privacyFileUrl) {
        this.privacyFileUrl = privacyFileUrl;
    }

    public void setPrivacyFileUrlEn(String privacyFileUrlEn) {
        this.privacyFileUrlEn = privacyFileUrlEn;
    }

    public void setServiceProtocolUrl(String serviceProtocolUrl) {
        this.serviceProtocolUrl = serviceProtocolUrl;
    }

    public void setServiceProtocolUrlEn(String serviceProtocolUrlEn) {
        this.serviceProtocolUrlEn = serviceProtocolUrlEn;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public PrivacyModel() {

    }

    public PrivacyModel(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * optString yields an empty string for missing fields, so absent version and URL fields become
     * "" rather than null. Only the two change URLs stay null when the list has no entry with
     * their tag.
     */
    public PrivacyModel(JSONObject privacyResponse) {
        this.version = privacyResponse.optString("version");
        HCLog.i(TAG, "getLatestVersion" + this.version);
        this.serviceProtocolUrl = privacyResponse.optString("serviceProtocolUrl");
        this.serviceProtocolUrlEn = privacyResponse.optString("serviceProtocolUrlEn");
        this.privacyFileUrl = privacyResponse.optString("privacyFileUrl");
        this.privacyFileUrlEn = privacyResponse.optString("privacyFileUrlEn");
        // Entries tagged other than "zh-CN" or "en-US" are ignored, and a later entry with the
        // same tag overwrites an earlier one's change URL.
        JSONArray privacyChangeArray = privacyResponse.optJSONArray("privacyFileUrlList");
        if (null != privacyChangeArray) {
            for (int i = 0; i < privacyChangeArray.length(); i++) {
                JSONObject item = privacyChangeArray.optJSONObject(i);
                String langType = item.optString("langType");
                if (LanguageType.Chinese.getLanguage().equals(langType)) {
                    this.privacyChangeUrl = item.optString("changeContentUrl");
                } else if (LanguageType.English.getLanguage().equals(langType)) {
                    this.privacyChangeUrlEn = item.optString("changeContentUrl");
                }
            }
        }
    }
}
