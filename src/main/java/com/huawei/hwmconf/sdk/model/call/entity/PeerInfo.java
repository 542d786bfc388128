/*
 * Holds the identifiers of the far end of a call (account, display name, number, third-party
 * account and uuid) as public String fields that start null, read and written directly by the
 * accessors without checks.
 */
package com.huawei.hwmconf.sdk.model.call.entity;

import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

/**
 * 对端信息
 *
 */
@OpenSdkClass(name = "PeerInfo")
public class PeerInfo {
    /**
     * 帐号
     */
    public String peerAccount;
    /**
     * 对端名称
     */
    public String peerName;
    /**
     * 对端号码
     */
    public String peerNumber;
    /**
     * 三方帐号
     */
    public String peerThirdAccount;
    /**
     * 对端uuid
     */
    public String peerUuid;

    public String getPeerAccount() {
        return peerAccount;
    }

    public String getPeerName() {
        return peerName;
    }

    public String getPeerNumber() {
        return peerNumber;
    }

    public String getPeerUuid() {
        return peerUuid;
    }

    /**
     * This accessor pair is named ThirdAccountId but reads and writes the peerThirdAccount field,
     * so both names refer to the same value.
     */
    public String getPeerThirdAccountId() {
        return peerThirdAccount;
    }

    public void setPeerAccount(String peerAccount) {
        this.peerAccount = peerAccount;
    }

    public void setPeerName(String peerName) {
        this.peerName = peerName;
    }

    public void setPeerNumber(String peerNumber) {
        this.peerNumber = peerNumber;
    }

    public void setPeerUuid(String peerUuid) {
        this.peerUuid = peerUuid;
    }

    public void setPeerThirdAccountId(String peerThirdAccountId) {
        this.peerThirdAccount = peerThirdAccountId;
    }
}
