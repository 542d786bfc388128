/*
 * Gathers the fields of an App ID login, each with a setter, and turns them into the SDK's
 * AppIdAuthInfo through toAppIdAuthorizeInfo. That method also adds the app id from Foundation and
 * a client type worked out from the current device, so both are taken at conversion time, not when
 * fields are set. toString builds a log line in which the user id and signature pass through
 * StringUtil formatters.
 */
package com.huawei.hwmbiz.login.api;

import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmsdk.enums.ThirdClientType;
import com.huawei.hwmsdk.model.result.AppIdAuthInfo;

/**
 * App认证参数
 */
@OpenSdkClass(name = "AppIdAuthParam")
public class AppIdAuthParam {
    /**
     * Only corpId starts as an empty string; the other String fields start null and expireTime
     * starts at 0.
     */
    public String corpId = "";

    public String thirdUserId;

    public String signature;

    public long expireTime;

    public String nonce;

    public String deptCode;

    public String userEmail;

    public String userPhone;

    public String userName;

    /**
     * A tablet layout for the running app gives THIRD_CLIENT_TYPE_PAD; anything else gives
     * THIRD_CLIENT_TYPE_MOBILE.
     */
    private ThirdClientType getThirdClientTypeType() {
        boolean isPad = LayoutUtil.isTablet(Utils.getApp());
        return isPad ? ThirdClientType.THIRD_CLIENT_TYPE_PAD : ThirdClientType.THIRD_CLIENT_TYPE_MOBILE;
    }

    public String getCorpId() {
        return corpId;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getNonce() {
        return nonce;
    }

    public String getSignature() {
        return signature;
    }

    public String getThirdUserId() {
        return thirdUserId;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    /**
     * setCorpId and setDeptCode return void, unlike the other setters, so they cannot sit inside a
     * chain of set calls.
     */
    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public AppIdAuthParam setExpireTime(long expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    public AppIdAuthParam setNonce(String nonce) {
        this.nonce = nonce;
        return this;
    }

    public AppIdAuthParam setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    public AppIdAuthParam setThirdUserId(String thirdUserId) {
        this.thirdUserId = thirdUserId;
        return this;
    }

    public AppIdAuthParam setUserEmail(String userEmail) {
        this.userEmail = userEmail;
        return this;
    }

    public AppIdAuthParam setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public AppIdAuthParam setUserPhone(String userPhone) {
        this.userPhone = userPhone;
        return this;
    }

    public AppIdAuthInfo toAppIdAuthorizeInfo() {
        AppIdAuthInfo appIdAuthInfo = new AppIdAuthInfo();
        appIdAuthInfo.setCorpId(this.corpId);
        appIdAuthInfo.setSignature(this.signature);
        appIdAuthInfo.setAppId(Foundation.getAppid());
        appIdAuthInfo.setThirdUserId(this.thirdUserId);
        appIdAuthInfo.setExpireTime(this.expireTime);
        appIdAuthInfo.setNonce(this.nonce);
        appIdAuthInfo.setThirdClientType(getThirdClientTypeType());
        appIdAuthInfo.setDeptCode(this.deptCode);
        // Null email, phone and name are replaced by "" and written back into this object, so
        // after the call their getters return "" instead of null; corpId, deptCode, nonce,
        // signature and thirdUserId are passed on unchanged, null included.
        userEmail = userEmail == null ? "" : userEmail;
        userPhone = userPhone == null ? "" : userPhone;
        appIdAuthInfo.setUserEmail(userEmail);
        appIdAuthInfo.setUserPhone(userPhone);
        userName = userName == null ? "" : userName;
        appIdAuthInfo.setUserName(userName);
        return appIdAuthInfo;
    }

    @Override
    public String toString() {
        // userEmail, userPhone and userName are left out; corpId, nonce, expireTime and deptCode
        // appear as stored.
        return "thirdUserId:" + StringUtil.formatName(thirdUserId) +
                ", signature:" + StringUtil.formatSignature(signature) +
                ", corpId:" + corpId + ", nonce:" + nonce +
                ", expireTime:" + expireTime + ", deptCode:" + deptCode;
    }
}
