/*
 * Mutable holder for a call's display name plus whether it is encrypted and whether it has
 * connected; both flags start false.
 */
package com.huawei.hwmconf.presentation.model;

/**
 *  呼叫信息类
 */
public class CallInfoModel {
    /**
     * Stays null until setCallName is called.
     */
    public String callName;
    public boolean isEncryption = false;
    public boolean isCallConnected = false;

    public String getCallName() {
        return callName;
    }

    public boolean isCallConnected() {
        return isCallConnected;
    }

    public boolean isEncryption() {
        return isEncryption;
    }

    public void setCallConnected(boolean callConnected) {
        isCallConnected = callConnected;
    }

    public void setCallName(String callName) {
        this.callName = callName;
    }

    public void setEncryption(boolean encryption) {
        isEncryption = encryption;
    }
}
