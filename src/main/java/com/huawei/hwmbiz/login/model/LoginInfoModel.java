/*
 * Builds the logged-in user's session details from one of two sources: a TupResult whose parameter
 * object holds a _sysconfiglist array of strkey/strvalue pairs, or a LoginPrivateStateInfo. On the
 * array path each entry is filtered by isJsonHasKeyAndValue and passed to mapValueToField. That
 * method copies recognised keys into fields and also pushes a login status into LoginStatusCache.
 * From the TupResult entry point, parse failures are logged and a default-initialised model is
 * returned instead of an exception. fetchUuidFromJson reads only the userUuid entry from the same
 * array and builds no model.
 */
package com.huawei.hwmbiz.login.model;

import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmbiz.login.cache.LoginStatusCache;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.enums.LoginConfServerType;
import com.huawei.hwmsdk.model.result.LoginPrivateStateInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginInfoModel {

    public static final String TAG = "LoginInfoModel";

    /**
     * Among the factories, only newInstance(LoginPrivateStateInfo) fills account and thirdAccount,
     * and none fills displayName.
     */
    public String account;

    public String displayName;

    public String token = "";

    public String userUuid = "";

    public boolean isCallEnable = false;

    public String serverUri = "";

    public int serverPort = 0;

    public String pushUrl = "";

    public String sipNumber = "";

    public boolean isBindPhone = false;

    public boolean isFreeUserTV = false;

    /**
     * Defaults to MCU; the config-list path never changes it, only the LoginPrivateStateInfo
     * factory or the setter do.
     */
    public LoginConfServerType confServerType = LoginConfServerType.LOGIN_CONF_SERVER_TYPE_MCU;

    public String thirdAccount;

    public LoginInfoModel() {
    }

    /**
     * Compares key against each recognised name in turn. Every key except userUuid must carry the
     * prefix plus an underscore, e.g. prefix "abc" matches "abc_serverPort", and unknown keys are
     * ignored. Boolean.parseBoolean yields true only for "true" (any case), so any other text
     * gives false. Integer.parseInt throws NumberFormatException on a non-numeric status or port.
     * The loginStatus key updates the shared LoginStatusCache, not this model.
     */
    public static void mapValueToField(String prefix, LoginInfoModel loginInfoModel, String key, String value) {
        if (key.equals(prefix + "_loginStatus")) {
            LoginStatusCache.setLoginStatus(Integer.parseInt(value));
        }
        if (key.equals("userUuid")) {
            loginInfoModel.userUuid = value;
        }
        if (key.equals(prefix + "_isCallEnable")) {
            loginInfoModel.isCallEnable = Boolean.parseBoolean(value);
        }
        if (key.equals(prefix + "_serverUri")) {
            loginInfoModel.serverUri = value;
        }
        if (key.equals(prefix + "_serverPort")) {
            loginInfoModel.serverPort = Integer.parseInt(value);
        }
        if (key.equals(prefix + "_pushUrl")) {
            loginInfoModel.pushUrl = value;
        }
        if (key.equals(prefix + "_isBindPhone")) {
            loginInfoModel.isBindPhone = Boolean.parseBoolean(value);
        }
    }

    /**
     * Returns the parsed model only when the param holds a non-null, non-empty _sysconfiglist. If
     * the list is missing or empty, or getJSONArray throws because the value is not an array, it
     * returns a fresh default model.
     */
    public static LoginInfoModel newInstance(String prefix, TupResult tupResult) {

        try {
            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // skips parsing.
            boolean canGotoIf = tupResult != null && tupResult.getParam() != null && !tupResult.getParam().isNull("_sysconfiglist");
            if (canGotoIf && tupResult.getParam().getJSONArray("_sysconfiglist") != null
                && tupResult.getParam().getJSONArray("_sysconfiglist").length() > 0) {
                return newInstance(prefix, tupResult.getParam().getJSONArray("_sysconfiglist"));
            }
        } catch (JSONException e) {
            HCLog.e(TAG, "LoginSetting newInstance " + e.toString());
        }
        return new LoginInfoModel();
    }

    /**
     * True only when strkey and strvalue both exist and neither is JSON null; the parsers skip any
     * entry that fails this test.
     */
    public static boolean isJsonHasKeyAndValue(JSONObject jsonObject) {
        return jsonObject != null && jsonObject.has("strkey") && !jsonObject.isNull("strkey") && jsonObject.has(
            "strvalue") && !jsonObject.isNull("strvalue");
    }

    /**
     * Uses the same guards as newInstance(prefix, TupResult) but returns null when the list is
     * missing, empty or not an array. When the list exists but has no userUuid entry, the result
     * is instead "" from getUuid.
     */
    public static String fetchUuidFromJson(TupResult tupResult) {
        try {
            boolean canGoto = tupResult != null && tupResult.getParam() != null && !tupResult.getParam().isNull("_sysconfiglist");
            if (canGoto && tupResult.getParam().getJSONArray("_sysconfiglist") != null
                && tupResult.getParam().getJSONArray("_sysconfiglist").length() > 0) {
                return getUuid(tupResult.getParam().getJSONArray("_sysconfiglist"));
            }
        } catch (JSONException e) {
            HCLog.e(TAG, "LoginSetting newInstance " + e.toString());
        }
        return null;
    }

    /**
     * Returns the value of the first entry whose strkey is exactly userUuid, unprefixed as in
     * mapValueToField. getJSONObject throws JSONException if an element is not an object.
     */
    public static String getUuid(JSONArray jsonArray) throws JSONException {
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);

                if (!isJsonHasKeyAndValue(jsonObject)) {
                    continue;
                }

                String key = jsonObject.getString("strkey");
                String value = jsonObject.getString("strvalue");
                if ("userUuid".equals(key)) {
                    return value;
                }
            }
        }
        return "";
    }

    /**
     * Applies every valid entry in array order, so a key repeated later overwrites the earlier
     * value. An exception from mapValueToField stops the loop and leaves the fields already set in
     * place.
     */
    public static void setLoginInfoValue(String prefix, JSONArray jsonArray, LoginInfoModel loginInfoModel)
        throws JSONException {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            if (isJsonHasKeyAndValue(jsonObject)) {
                mapValueToField(prefix, loginInfoModel, jsonObject.getString("strkey"), jsonObject.getString("strvalue"));
            }
        }
    }

    /**
     * Although declared to throw JSONException, it catches both JSONException and
     * NumberFormatException itself and returns the partly filled model. For example, a non-numeric
     * serverPort appearing after serverUri leaves serverUri set and the later entries unapplied.
     */
    public static LoginInfoModel newInstance(String prefix, JSONArray jsonArray) throws JSONException {
        LoginInfoModel loginSetting = new LoginInfoModel();
        try {
            if (jsonArray != null && jsonArray.length() > 0) {
                setLoginInfoValue(prefix, jsonArray, loginSetting);
            }
        } catch (NumberFormatException e) {
            HCLog.e(TAG, "parse failed NumberFormatException : " + e.toString());
        } catch (JSONException e) {
            HCLog.e(TAG, "JSONException : " + e.toString());
        }
        return loginSetting;
    }

    /**
     * Copies state from the SDK login info; a null argument is logged and yields the default
     * model. Values are taken exactly as the getters return them, so a null string from the source
     * replaces the empty-string default.
     */
    public static LoginInfoModel newInstance(LoginPrivateStateInfo loginPrivateStateInfo) {
        LoginInfoModel loginInfoModel = new LoginInfoModel();
        if (loginPrivateStateInfo != null) {
            loginInfoModel.userUuid = loginPrivateStateInfo.getUuid();
            loginInfoModel.isFreeUserTV = loginPrivateStateInfo.getIsFreeUser();
            loginInfoModel.token = loginPrivateStateInfo.getAccessToken();
            loginInfoModel.pushUrl = loginPrivateStateInfo.getPushServerUrl();
            loginInfoModel.isCallEnable = loginPrivateStateInfo.getIsCallEnable();
            loginInfoModel.serverUri = loginPrivateStateInfo.getAuthServerAddr();
            loginInfoModel.serverPort = loginPrivateStateInfo.getAuthServerPort();
            loginInfoModel.sipNumber = loginPrivateStateInfo.getSipNumber();
            loginInfoModel.isBindPhone = loginPrivateStateInfo.getIsBindPhone();
            loginInfoModel.confServerType = loginPrivateStateInfo.getConfServerType();

            loginInfoModel.account = loginPrivateStateInfo.getAccount();
            loginInfoModel.thirdAccount = loginPrivateStateInfo.getThirdAccount();
        } else {
            HCLog.e(TAG, "init LoginInfoModel with null loginStateInfo");
        }
        return loginInfoModel;
    }

    public String getAccount() {
        return account;
    }

    public LoginConfServerType getConfServerType() {
        return confServerType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public int getServerPort() {
        return serverPort;
    }

    public String getServerUri() {
        return serverUri;
    }



    public String getSipNumber() {
        return this.sipNumber;
    }

    public String getThirdAccount() {
        return thirdAccount;
    }

    public String getToken() {
        return token;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public boolean isBindPhone() {
        return isBindPhone;
    }

    public boolean isCallEnable() {
        return isCallEnable;
    }

    public boolean isFreeUserTV() {
        return isFreeUserTV;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setBindPhone(boolean bindPhone) {
        this.isBindPhone = bindPhone;
    }

    public void setCallEnable(boolean callEnable) {
        this.isCallEnable = callEnable;
    }

    /**
     * Logs every change of the conference server type.
     */
    public void setConfServerType(LoginConfServerType confServerType) {
        this.confServerType = confServerType;
        HCLog.i(TAG, "setConfServerType type: " + this.confServerType);
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFreeUserTV(boolean freeUserTV) {
        this.isFreeUserTV = freeUserTV;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public void setServerUri(String serverUri) {
        this.serverUri = serverUri;
    }

    public void setSipNumber(String sipNumber) {
        this.sipNumber = sipNumber;
    }

    public void setThirdAccount(String thirdAccount) {
        this.thirdAccount = thirdAccount;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    /**
     * 登录状态
     */
    public enum LoginStatus {
        /**
         * 未登录
         */
        UN_LOGIN,

        /**
         * 登录中
         */
        LOGIN_ING,

        /**
         * 已登录
         */
        LOGIN_SUCCESS,

        /**
         * 登出中
         */
        LOGOUT_ING;
    }
}
