/*
 * Login outcome event that either copies account fields out of a LoginPrivateResultInfo or holds
 * just a user UUID, exposing them through getters and setters. The fields are public, so the
 * setters are not the only way to change them.
 */
package com.huawei.hwmbiz.eventbus;

import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.model.result.LoginPrivateResultInfo;

@OpenSdkClass(name = "LoginResult")
public class LoginResult {

    public static final String TAG = "LoginResult";

    public String account;

    public String userUuid;

    /**
     * Defaults to true, and stays true when the String constructor is used or the source info is
     * null.
     */
    public boolean isFreeUser = true;

    public String siteDomain;

    public String thirdAccount;

    public String refreshToken;

    public String getAccount() {
        return account;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getSiteDomain() {
        return siteDomain;
    }

    public String getThirdAccount() {
        return thirdAccount;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public boolean isFreeUser() {
        return isFreeUser;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setIsFreeUser(boolean isFreeUser) {
        this.isFreeUser = isFreeUser;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setSiteDomain(String siteDomain) {
        this.siteDomain = siteDomain;
    }

    public void setThirdAccount(String thirdAccount) {
        this.thirdAccount = thirdAccount;
    }

    /**
     * Sets only userUuid; every other String field stays null.
     */
    public LoginResult(String userUuid) {
        this.userUuid = userUuid;
    }

    public LoginResult(LoginPrivateResultInfo loginResultInfo) {
        // A null source is logged as an error and returns early, leaving null strings and
        // isFreeUser true instead of throwing.
        if (loginResultInfo == null) {
            HCLog.e(TAG, "loginResultInfo is null");
            return;
        }
        userUuid = loginResultInfo.getUuid();
        isFreeUser = loginResultInfo.getIsFreeUser();
        refreshToken = loginResultInfo.getRefreshToken();
        siteDomain = loginResultInfo.getSiteDomain();
        thirdAccount = loginResultInfo.getThirdAccount();
        account = loginResultInfo.getFreeAccount();
        // Only userUuid, isFreeUser, refreshToken and siteDomain are logged, the strings first
        // passed through StringUtil formatters; account and thirdAccount are not logged.
        HCLog.i(TAG, "userUuid:" + StringUtil.formatString(userUuid));
        HCLog.i(TAG, "isFreeUserTV:" + isFreeUser);
        HCLog.i(TAG, "refreshToken:" + StringUtil.formatTokenString(refreshToken));
        HCLog.i(TAG, "siteDomain：" + StringUtil.formatString(siteDomain));
    }
}
