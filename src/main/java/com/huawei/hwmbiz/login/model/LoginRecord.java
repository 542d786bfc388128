/*
 * Stores one saved login record and converts it to and from JSON: account, tenant names,
 * third-party identifiers, encrypted password with IV, remember and auto-login flags, and refresh
 * token. Records arrive in a TupResult parameter under _logininfolist, which may be an array or a
 * single object. newArray collects them all, while newInstance(TupResult) keeps only the last.
 * toJsonObject writes the same keys back.
 */
package com.huawei.hwmbiz.login.model;

import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmlogger.HCLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginRecord {
    public static final String TAG = "LoginRecord";
    /**
     * 记录id
     */
    public int mId;
    public boolean mIsMaxhubWorkplace;
    /**
     * 显示名称
     */
    public String mDisplayAccount;
    /**
     * 登录账号 account
     */
    public String mAccount;

    /**
     * 租户简称
     */
    public String mTenantcn;

    /**
     * 租户简称
     */
    public String mTenanten;

    /**
     * 用户第三方id
     */
    public String mThirdaccount;

    /**
     * 对接第三方系统的企业id
     */
    public String mTenantid;

    /**
     * 第三方证书类型
     */
    public int mThirdcertype;

    /**
     * 密码
     */
    public String mEncryptPassword;
    public String mIV;

    /**
     * 是否记住密码
     */
    public boolean mIsRememberPassWord;

    /**
     * 是否自动登录
     */
    public boolean mIsAutoLogin;

    /**
     * 用户随机字符串
     */
    public String mStrUserRandom;

    public String refreshToken;

    public String timestamp;

    /**
     * Returns null for null input. Every key except useriv is required, so a missing or mistyped
     * key makes getInt or getString throw JSONException. Integer flags become true only when equal
     * to 1, so a value of 2 reads as false.
     */
    public static LoginRecord newInstance(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }

        LoginRecord loginRecord = new LoginRecord();

        // Keys are read in a fixed order, so the first absent key is the one the exception
        // reports.
        loginRecord.setId(jsonObject.getInt("id"));
        loginRecord.setDisplayAccount(jsonObject.getString("displayaccount"));
        loginRecord.setAccount(jsonObject.getString("account"));
        loginRecord.setTenantcn(jsonObject.getString("tenantcn"));
        loginRecord.setTenanten(jsonObject.getString("tenanten"));
        loginRecord.setThirdaccount(jsonObject.getString("thirdaccount"));
        loginRecord.setTenantid(jsonObject.getString("tenantid"));
        loginRecord.setThirdcertype(jsonObject.getInt("thirdcertype"));
        loginRecord.setEncryptPassword(jsonObject.getString("userpwd"));
        loginRecord.setIsRememberPassWord(jsonObject.getInt("isrememberpwd") == 1);
        loginRecord.setIsAutoLogin(jsonObject.getInt("isautologin") == 1);
        loginRecord.setStrUserRandom(jsonObject.getString("userrandom"));
        loginRecord.setIsMaxhubWorkplace(jsonObject.getInt("isMaxhubWorkplace") == 1);
        loginRecord.setTimestamp(jsonObject.getString("timestamp"));
        // useriv is the only optional key; a record without it leaves the IV null.
        if(jsonObject.has("useriv")) {
            loginRecord.setIV(jsonObject.getString("useriv"));
        }

        loginRecord.setRefreshToken(jsonObject.getString("refreshToken"));

        return loginRecord;
    }

    /**
     * Although declared to throw JSONException, it catches it and returns an empty list. A null
     * TupResult or param, or an absent or JSON-null _logininfolist, also yields an empty list, so
     * the result is never null.
     */
    public static List<LoginRecord> newArray(TupResult tupResult) throws JSONException {
        try {
            boolean canGoto = tupResult != null && tupResult.getParam() != null;
            if (canGoto) {
                // Built before parsing but dropped if a JSONException escapes the loop, because
                // the catch returns a new empty list and discards records already parsed.
                List<LoginRecord> loginRecords = new ArrayList<>();
                // optJSONArray returns null when the value is not an array, so a single record
                // stored as a bare object is handled by the branch below.
                JSONArray jsonArray = tupResult.getParam().optJSONArray("_logininfolist");

                if (jsonArray == null) {
                    JSONObject jsonObject = tupResult.getParam().optJSONObject("_logininfolist");
                    if (jsonObject != null) {
                        loginRecords.add(newInstance(jsonObject));
                    }
                } else if (jsonArray.length() > 0) {
                    int length = jsonArray.length();
                    for (int i = 0; i <= length - 1; i++) {
                        loginRecords.add(newInstance(jsonArray.getJSONObject(i)));
                    }
                }
                return loginRecords;
            }
        } catch (JSONException e) {
            HCLog.e(TAG, "LoginInfo newArray " + e.toString());
        }
        return new ArrayList<>();
    }

    /**
     * Unlike newArray, this accepts only an array and returns the record built from its last
     * element, e.g. three entries yield the third. An empty array, a non-array value or any JSON
     * error yields null.
     */
    public static LoginRecord newInstance(TupResult tupResult) {
        try {
            boolean canGoto = tupResult != null && tupResult.getParam() != null;
            if (canGoto) {
                JSONArray localDataArray = tupResult.getParam().optJSONArray("_logininfolist");
                if (localDataArray == null) {
                    return null;
                }
                int length = localDataArray.length();
                LoginRecord loginRecord = null;
                // Every element is still parsed, so an invalid earlier element throws and the
                // result is null even when the last element is valid.
                for (int i = 0; i < length; i++) {
                    loginRecord = newInstance(localDataArray.getJSONObject(i));
                }
                return loginRecord;
            }
        } catch (JSONException e) {
            HCLog.e(TAG, "LoginInfo newArray " + e.toString());
        }
        return null;
    }

    /**
     * Only newInstance(JSONObject) calls the private setters, while the public setters let callers
     * change a record after it is built.
     */
    private void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    private void setIsMaxhubWorkplace(boolean mIsMaxhubWorkplace) {
        this.mIsMaxhubWorkplace = mIsMaxhubWorkplace;
    }

    private void setIsRememberPassWord(boolean mIsRememberPassWord) {
        this.mIsRememberPassWord = mIsRememberPassWord;
    }

    public void setIsAutoLogin(boolean mIsAutoLogin) {
        this.mIsAutoLogin = mIsAutoLogin;
    }

    private void setStrUserRandom(String mStrUserRandom) {
        this.mStrUserRandom = mStrUserRandom;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    private void setDisplayAccount(String mDisplayAccount) {
        this.mDisplayAccount = mDisplayAccount;
    }

    public void setAccount(String mAccount) {
        this.mAccount = mAccount;
    }

    private void setTenantcn(String mTenantcn) {
        this.mTenantcn = mTenantcn;
    }

    private void setTenanten(String mTenanten) {
        this.mTenanten = mTenanten;
    }

    private void setThirdaccount(String mThirdaccount) {
        this.mThirdaccount = mThirdaccount;
    }

    private void setTenantid(String mTenantid) {
        this.mTenantid = mTenantid;
    }

    private void setThirdcertype(int mThirdcertype) {
        this.mThirdcertype = mThirdcertype;
    }

    private void setEncryptPassword(String mEncryptPassword) {
        this.mEncryptPassword = mEncryptPassword;
    }

    public void setIV(String mIV) {
        this.mIV = mIV;
    }

    /**
     * Getters return fields exactly as stored; the password comes back in its encrypted form, and
     * nothing here decrypts it.
     */
    public int getId() {
        return mId;
    }

    public String getDisplayAccount() {
        return mDisplayAccount;
    }

    public String getAccount() {
        return mAccount;
    }

    public String getTenantcn() {
        return mTenantcn;
    }

    public String getTenanten() {
        return mTenanten;
    }

    public String getThirdaccount() {
        return mThirdaccount;
    }

    public String getTenantid() {
        return mTenantid;
    }

    public int getThirdcertype() {
        return mThirdcertype;
    }

    public String getEncryptPassword() {
        return mEncryptPassword;
    }

    public String getIV() {
        return mIV;
    }

    public boolean getIsRememberPassWord() {
        return mIsRememberPassWord;
    }

    public boolean isIsAutoLogin() {
        return mIsAutoLogin;
    }

    public String getStrUserRandom() {
        return mStrUserRandom;
    }

    public boolean isIsMaxhubWorkplace() {
        return mIsMaxhubWorkplace;
    }

    public String getTimestamp() {
        return timestamp;
    }
    public String getRefreshToken() {
        return this.refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /**
     * Writes every field under the key that newInstance(JSONObject) reads, with remember and
     * auto-login stored as 1/0. maxhubMiddleEndAddress and setPasswordToken are always written as
     * empty strings. JSONObject.put with a null value removes the key, so a null IV or refresh
     * token leaves that key out. A JSONException is logged and the partly built object is
     * returned.
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", getId());
            jsonObject.put("displayaccount", getDisplayAccount());
            jsonObject.put("account", getAccount());
            jsonObject.put("tenantcn", getTenantcn());
            jsonObject.put("tenanten", getTenanten());
            jsonObject.put("thirdaccount", getThirdaccount());
            jsonObject.put("tenantid", getTenantid());
            jsonObject.put("thirdcertype", getThirdcertype());
            jsonObject.put("userpwd", getEncryptPassword());
            jsonObject.put("isrememberpwd", getIsRememberPassWord() ? 1 : 0);
            jsonObject.put("isautologin", isIsAutoLogin() ? 1 : 0);
            jsonObject.put("userrandom", getStrUserRandom());
            jsonObject.put("isMaxhubWorkplace", isIsMaxhubWorkplace());
            jsonObject.put("timestamp", getTimestamp());
            jsonObject.put("maxhubMiddleEndAddress", "");
            jsonObject.put("setPasswordToken", "");
            jsonObject.put("useriv", getIV());
            jsonObject.put("refreshToken", getRefreshToken());
        } catch (JSONException e) {
            HCLog.e(TAG, "[toJsonObject]: " + e.toString());
        }
        return jsonObject;
    }
}
