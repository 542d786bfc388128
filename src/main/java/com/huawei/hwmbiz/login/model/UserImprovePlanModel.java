/*
 * Holds the state of the user experience improvement plan: the latest version, the version the
 * user signed, whether the two match, and Chinese and English statement URLs. When built through
 * the String constructor it holds only an error message. The JSON constructor walks the "data"
 * array, reading version fields and language-tagged statement URLs from each item, with the tags
 * taken from PrivacyModel.LanguageType.
 */
package com.huawei.hwmbiz.login.model;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserImprovePlanModel {
    public String errorMsg;
    public String version;
    public String signedVersion;
    public boolean isSignedLatest;
    public String userImprovePlanUrl;
    public String userImprovePlanUrlEn;

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getSignedVersion() {
        return signedVersion;
    }

    public String getUserImprovePlanUrl() {
        return userImprovePlanUrl;
    }

    public String getUserImprovePlanUrlEn() {
        return userImprovePlanUrlEn;
    }

    public String getVersion() {
        return version;
    }

    public boolean isSignedLatest() {
        return isSignedLatest;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setSignedLatest(boolean signedLatest) {
        isSignedLatest = signedLatest;
    }

    public void setSignedVersion(String signedVersion) {
        this.signedVersion = signedVersion;
    }

    public void setUserImprovePlanUrl(String userImprovePlanUrl) {
        this.userImprovePlanUrl = userImprovePlanUrl;
    }

    public void setUserImprovePlanUrlEn(String userImprovePlanUrlEn) {
        this.userImprovePlanUrlEn = userImprovePlanUrlEn;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public UserImprovePlanModel(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public UserImprovePlanModel() {

    }

    /**
     * Each item in "data" overwrites version, signedVersion and any matching URLs, so with several
     * items the values of the last one remain. isSignedLatest is only ever set to true here and is
     * never cleared.
     */
    public UserImprovePlanModel(JSONObject userExperiencePlanResponse) {
        JSONArray contentArray = userExperiencePlanResponse.optJSONArray("data");
        if (null != contentArray) {
            for (int i = 0; i < contentArray.length(); i++) {
                JSONObject item = contentArray.optJSONObject(i);
                this.version = item.optString("version");
                this.signedVersion = item.optString("signed_version");
                // Both fields come from optString, so missing values read as ""; the emptiness
                // check stops two missing fields from counting as a match. Version "3" with signed
                // version "3" sets the flag, while "" and "" do not.
                if (!TextUtils.isEmpty(this.version) && this.version.equals(this.signedVersion)) {
                    this.isSignedLatest = true;
                }

                // Only statements tagged "zh-CN" or "en-US" are kept, each tag's later statement
                // replacing an earlier one's URL; statements with other tags are skipped.
                JSONArray statements = item.optJSONArray("statement_url_list");
                if (null != statements) {
                    for (int j = 0; j < statements.length(); j++) {
                        JSONObject statement = statements.optJSONObject(j);
                        String langType = statement.optString("lang_type");
                        if (PrivacyModel.LanguageType.Chinese.getLanguage().equals(langType)) {
                            this.userImprovePlanUrl = statement.optString("url");
                        } else if (PrivacyModel.LanguageType.English.getLanguage().equals(langType)) {
                            this.userImprovePlanUrlEn = statement.optString("url");
                        }
                    }
                }
            }
        }
    }

}
