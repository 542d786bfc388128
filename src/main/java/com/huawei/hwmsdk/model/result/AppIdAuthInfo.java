/*
 * Holds an app ID with a corp ID, a department code, an expireTime, a nonce and a signature, a
 * ThirdClientType, and a third-party user's ID, name, email and phone. Each of the 11 fields has a
 * getter and a setter that returns this, so the record can be filled by one chain of calls. Values
 * are stored as given, with no checks.
 */
package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.ThirdClientType;

/**
 * AppIdAuthInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class AppIdAuthInfo {
    public String appId;
    public String corpId;
    public String deptCode;
    /**
     * A long that stays 0 when never set. Nothing here compares it with a clock or fixes its unit.
     */
    public long expireTime;
    public String nonce;
    /**
     * Stored verbatim alongside nonce. This class neither computes nor verifies the signature, and
     * changing another field afterwards does not update it.
     */
    public String signature;
    /**
     * An enum reference, so it is null until setThirdClientType is called.
     */
    public ThirdClientType thirdClientType;
    public String thirdUserId;
    public String userEmail;
    public String userName;
    public String userPhone;

    public String getAppId() {
        return appId;
    }

    public AppIdAuthInfo setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getCorpId() {
        return corpId;
    }

    public AppIdAuthInfo setCorpId(String corpId) {
        this.corpId = corpId;
        return this;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public AppIdAuthInfo setDeptCode(String deptCode) {
        this.deptCode = deptCode;
        return this;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public AppIdAuthInfo setExpireTime(long expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    public String getNonce() {
        return nonce;
    }

    public AppIdAuthInfo setNonce(String nonce) {
        this.nonce = nonce;
        return this;
    }

    public String getSignature() {
        return signature;
    }

    public AppIdAuthInfo setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    public ThirdClientType getThirdClientType() {
        return thirdClientType;
    }

    public AppIdAuthInfo setThirdClientType(ThirdClientType thirdClientType) {
        this.thirdClientType = thirdClientType;
        return this;
    }

    public String getThirdUserId() {
        return thirdUserId;
    }

    public AppIdAuthInfo setThirdUserId(String thirdUserId) {
        this.thirdUserId = thirdUserId;
        return this;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public AppIdAuthInfo setUserEmail(String userEmail) {
        this.userEmail = userEmail;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public AppIdAuthInfo setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public AppIdAuthInfo setUserPhone(String userPhone) {
        this.userPhone = userPhone;
        return this;
    }
}
