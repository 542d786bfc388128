/*
 * Holds the login connection settings (server address and port, proxy details and CA-certificate
 * checking), built from a TUP result's "_sysconfiglist" array of strkey/strvalue pairs.
 * newInstance(TupResult) checks that the param object carries a non-empty list and hands it to
 * newInstance(JSONArray). That method starts from a default-constructed object and lets
 * setLoginSettingValue route each pair through mapValueToField. A missing list or a JSONException
 * falls back to defaults. The server address and port getters fall back to DBConfig defaults when
 * the stored value is empty, choosing the Chinese or international site from the "app_edition"
 * preference that setAppEditionByAddress writes.
 */
package com.huawei.hwmbiz.login.model;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.cloudlink.db.DBConfig;
import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmbiz.Login;
import com.huawei.hwmbiz.setting.SiteType;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginSetting {
    public static final String TAG = "LoginSetting";

    /**
     * Starts null and is only set by a config-list entry or the setter.
     */
    public String isSupportProxy;
    /**
     * The "1" default is always replaced in the constructor by the CA handle's verification flag,
     * and can be replaced again by a config-list entry.
     */
    public String isSupportCACertCheck = "1";

    public String caCertPath;
    /**
     * Empty-string defaults matter: an empty serverAddress makes getServerAddress() derive the
     * site from the saved edition.
     */
    public String serverAddress = "";
    public String proxyAddress = "";
    public String proxyPort = "";
    public String proxyAccount = "";
    public String proxyPassword = "";
    /**
     * Starts null, unlike the other proxy fields, which start as empty strings.
     */
    public String prxoyRandom;
    public Application application;
    /**
     * Taken from DBConfig when the object is built; a "serverPort" config entry can replace it.
     */
    public String serverPort = DBConfig.Default.getInstance().getServerPort();

    /**
     * Every instance, including those later filled from a config list, first takes its CA path and
     * verification flag from Login's server CA handle; a null CA path is stored as an empty
     * string.
     */
    public LoginSetting(Application application) {
        this.application = application;
        String caPath = Login.getServerCaHandle().getCaPath();
        caCertPath = caPath == null ? "" : caPath;
        //是否支持校验服务器证书（证书认证）：1，支持；0，不支持。
        isSupportCACertCheck = Login.getServerCaHandle().isVerified() ? "1" : "0";
    }

    /**
     * Returns settings filled from the "_sysconfiglist" array in the result's param object, or a
     * default instance when the result, its param or the list is null or empty. A JSONException
     * from reading the list is logged here and also yields a default instance, discarding any
     * partly filled one, so this overload never throws it.
     */
    public static LoginSetting newInstance(TupResult tupResult, Application application) {
        boolean hasParam = false;
        boolean hasConfigList = false;
        boolean configListNotEmpty = false;

        try {
            if (null != tupResult && null != tupResult.getParam()) {
                hasParam = true;
            }

            // isNull is true both for a missing key and for an explicit JSON null, so the list
            // only counts when it is present and non-null.
            if (hasParam && !tupResult.getParam().isNull("_sysconfiglist")) {
                hasConfigList = true;
            }

            // getJSONArray throws JSONException when the value is not an array; the catch below
            // turns that into defaults.
            if (hasConfigList &&
                null != tupResult.getParam().getJSONArray("_sysconfiglist") &&
                0 < tupResult.getParam().getJSONArray("_sysconfiglist").length()) {
                configListNotEmpty = true;
            }

            if (configListNotEmpty) {
                return newInstance(tupResult.getParam().getJSONArray("_sysconfiglist"), application);
            }
        } catch (JSONException e) {
            HCLog.e(TAG, "LoginSetting newInstance JSONException");
        }
        return new LoginSetting(application);
    }

    /**
     * Overlays the pairs from jsonArray onto a default instance; a null or empty array leaves the
     * defaults. Throws JSONException when an element is not a JSON object.
     */
    public static LoginSetting newInstance(JSONArray jsonArray, Application application) throws JSONException {
        LoginSetting loginSetting = new LoginSetting(application);
        if (null != jsonArray && 0 < jsonArray.length()) {
            setLoginSettingValue(jsonArray, loginSetting);
        }
        return loginSetting;
    }

    /**
     * Applies elements in array order, and only those with both a non-null strkey and a non-null
     * strvalue. A repeated key overwrites the earlier value: two serverPort entries "443" then
     * "8443" leave "8443". An element that is not an object makes getJSONObject throw, so the
     * remaining elements are not applied.
     */
    public static void setLoginSettingValue(JSONArray jsonArray, LoginSetting loginSetting) throws JSONException {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            if (null != object) {
                boolean hasStrKey = false;
                boolean hasStrValue = false;

                if (object.has("strkey") && !object.isNull("strkey")) {
                    hasStrKey = true;
                }

                if (object.has("strvalue") && !object.isNull("strvalue")) {
                    hasStrValue = true;
                }

                if (hasStrKey && hasStrValue) {
                    mapValueToField(loginSetting, object.getString("strkey"), object.getString("strvalue"));
                }
            }
        }
    }

    /**
     * Matches the key case-sensitively against the field names; unknown keys are ignored and leave
     * the object unchanged.
     */
    public static void mapValueToField(LoginSetting loginSetting, String key, String value) {
        switch (key) {
            case "isSupportProxy":
                loginSetting.isSupportProxy = value;
                break;
            case "isSupportCACertCheck":
                loginSetting.isSupportCACertCheck = value;
                break;
            case  "serverAddress":
                loginSetting.serverAddress = value;
                break;
            case "proxyAddress":
                loginSetting.proxyAddress = value;
                break;
            case "proxyPort":
                loginSetting.proxyPort = value;
                break;
            case "proxyAccount":
                loginSetting.proxyAccount = value;
                break;
            case "proxyPassword":
                loginSetting.proxyPassword = value;
                break;
            case "prxoyRandom":
                loginSetting.prxoyRandom = value;
                break;
            case "serverPort":
                loginSetting.serverPort = value;
                break;
            default:
                break;
        }
    }

    public String getCaCertPath() {
        return caCertPath;
    }

    public String getIsSupportCACertCheck() {
        return isSupportCACertCheck;
    }

    public String getIsSupportProxy() {
        return isSupportProxy;
    }

    public String getProxyAccount() {
        return proxyAccount;
    }

    public String getProxyAddress() {
        return proxyAddress;
    }

    public String getProxyPassword() {
        return proxyPassword;
    }

    public String getProxyPort() {
        return proxyPort;
    }

    public String getPrxoyRandom() {
        return prxoyRandom;
    }

    /**
     * Returns the configured address when it is non-empty. Otherwise a missing edition, the HEC_CN
     * site description or the literal "China" selects DBConfig's Chinese site, and any other
     * edition selects the international one. For example, an edition saved as the HEC_AP
     * description returns getServerAddressAP().
     */
    public String getServerAddress() {
        if (TextUtils.isEmpty(serverAddress)) {
            String edition = PreferenceUtils.read("mjet_preferences", "app_edition", "", application);
            HCLog.i(TAG, "[getServerAddress] edition:" + edition);
            if (StringUtil.isEmpty(edition)) {
                return getChineseSite();
            }

            if (edition.equals(SiteType.SITE_TYPE_HEC_CN.getDescription()) || edition.equals("China")) {
                return getChineseSite();
            } else {
                return getInternationalSite();
            }
        }

        return serverAddress;
    }

    /**
     * Falls back to the DBConfig default port when serverPort is null or empty, for example after
     * setServerPort("") or an empty "serverPort" config entry.
     */
    public String getServerPort() {
        if (TextUtils.isEmpty(serverPort)) {
            return DBConfig.Default.getInstance().getServerPort();
        }

        return serverPort;
    }

    public void setIsSupportCACertCheck(String isSupportCACertCheck) {
        this.isSupportCACertCheck = isSupportCACertCheck;
    }

    public void setIsSupportProxy(String isSupportProxy) {
        this.isSupportProxy = isSupportProxy;
    }

    public void setProxyAccount(String proxyAccount) {
        this.proxyAccount = proxyAccount;
    }

    public void setProxyAddress(String proxyAddress) {
        this.proxyAddress = proxyAddress;
    }

    public void setProxyPassword(String proxyPassword) {
        this.proxyPassword = proxyPassword;
    }

    public void setProxyPort(String proxyPort) {
        this.proxyPort = proxyPort;
    }

    public void setPrxoyRandom(String prxoyRandom) {
        this.prxoyRandom = prxoyRandom;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public void setServerPort(String serverPort) {
        this.serverPort = serverPort;
    }

    /**
     * Returns DBConfig's Chinese site only when flavor equals "envProduct". A null, empty or other
     * flavor returns serverAddress as stored, without the edition-based fallback of
     * getServerAddress().
     */
    public String getServerAddress(String flavor) {
        HCLog.i(TAG, "flavor:" + flavor);
        if (TextUtils.isEmpty(flavor)) {
            return serverAddress;
        }

        if ("envProduct".equals(flavor)) {
            return getChineseSite();
        }

        return serverAddress;
    }

    /**
     * Both site getters query DBConfig.Default on each call rather than caching the address.
     */
    public static String getChineseSite() {
        return DBConfig.Default.getInstance().getServerAddress();
    }

    public static String getInternationalSite() {
        return DBConfig.Default.getInstance().getServerAddressAP();
    }

    /**
     * Saves the edition that matches the given address under "app_edition" in "mjet_preferences"
     * through Utils.getApp(), and getServerAddress() reads that key later. An address equal to
     * neither default site only logs and leaves the stored edition as it was. The Chinese site is
     * compared first, so if both defaults were equal the edition saved would be HEC_CN.
     */
    public static void setAppEditionByAddress(String serverAddress) {
        if (serverAddress.equals(getChineseSite())) {
            PreferenceUtils.save("mjet_preferences", "app_edition", SiteType.SITE_TYPE_HEC_CN.getDescription(), Utils.getApp());
        } else if (serverAddress.equals(getInternationalSite())) {
            PreferenceUtils.save("mjet_preferences", "app_edition", SiteType.SITE_TYPE_HEC_AP.getDescription(), Utils.getApp());
        } else {
            HCLog.i(TAG, "Address is neither Chinese nor international.");
        }
    }
}
