/*
 * Holds login state in static fields: the login status as a LoginInfoModel.LoginStatus ordinal, a
 * token-invalid error text, several boolean flags and an untyped account-info object. Setters and
 * getters read and write the fields directly, with no synchronization or persistence of their own.
 */
package com.huawei.hwmbiz.login.cache;

import com.huawei.hwmbiz.login.model.LoginInfoModel;
import com.huawei.hwmlogger.HCLog;

public class LoginStatusCache {
    public static final String TAG = "LoginStatusCache";

    /**
     * Starts at 0, the ordinal of whichever LoginStatus constant comes first; isLogin compares it
     * with the LOGIN_SUCCESS ordinal.
     */
    public static int loginStatus;

    public static String tokenInValidError = null;

    public static boolean isChangePwdReLogin = false;

    /**
     * Defaults to true until setIsAnonymousConfLogin changes it; resetLoginStatus leaves it alone.
     */
    public static boolean isAnonymousConfLogin = true;

    public static boolean needBindPhone = false;

    public static boolean isRegisterCorp = false;

    public static boolean isInLogout = false;

    public static Object sLoginAccountInfo;

    public static int getLoginStatus() {
        return loginStatus;
    }

    public static void setLoginStatus(LoginInfoModel.LoginStatus loginStatus) {
        HCLog.i(TAG, "setLoginStatus " + loginStatus);
        // A null status is logged but leaves the stored value unchanged.
        if (loginStatus != null) {
            LoginStatusCache.loginStatus = loginStatus.ordinal();
        }
    }

    /**
     * Stores any int unchecked; any value other than the LOGIN_SUCCESS ordinal makes isLogin
     * return false.
     */
    public static void setLoginStatus(int loginStatus) {
        HCLog.i(TAG, "setLoginStatus int " + loginStatus);
        LoginStatusCache.loginStatus = loginStatus;
    }

    /**
     * Clears only the status and the token error; the flags and the account info keep their
     * values.
     */
    public static void resetLoginStatus() {
        loginStatus = LoginInfoModel.LoginStatus.UN_LOGIN.ordinal();
        tokenInValidError = null;
    }

    public static void setTokenInValidError(String error) {
        tokenInValidError = error;
    }

    public static String getTokenInValidError() {
        return tokenInValidError;
    }

    public static void setIsAnonymousConfLogin(boolean isExternal) {
        isAnonymousConfLogin = isExternal;
    }

    public static boolean isIsAnonymousConfLogin() {
        return isAnonymousConfLogin;
    }

    public static void setIsInLogout(boolean isInLogout) {
        LoginStatusCache.isInLogout = isInLogout;
    }

    public static boolean isIsInLogout() {
        return isInLogout;
    }

    public static boolean isChangePwdReLogin() {
        return isChangePwdReLogin;
    }

    public static void setChangePwdReLogin(boolean isChangePwdReLogin) {
        LoginStatusCache.isChangePwdReLogin = isChangePwdReLogin;
    }

    public static void setNeedBindPhone(boolean value) {
        needBindPhone = value;
    }

    public static void setRegisterCorp(boolean value) {
        isRegisterCorp = value;
    }

    public static boolean isLogin() {
        return loginStatus == LoginInfoModel.LoginStatus.LOGIN_SUCCESS.ordinal();
    }

    public static boolean isRegisterCorp() {
        return isRegisterCorp;
    }

    public static boolean isNeedBindPhone() {
        return needBindPhone;
    }

    public static void setLoginAccountInfo(Object aInfo) {
        sLoginAccountInfo = aInfo;
    }

    public static Object getsLoginAccountInfo() {
        return sLoginAccountInfo;
    }

    /**
     * True after any non-null setLoginAccountInfo until it is set back to null.
     */
    public static boolean hasAccountInfo() {
        return sLoginAccountInfo != null;
    }
}
