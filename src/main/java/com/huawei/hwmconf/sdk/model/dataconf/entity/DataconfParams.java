/*
 * Holds the identity and server details used to join a share conference: user and conference
 * identifiers, access code and name, server addresses, host and join keys, role, site details and
 * related numbers. Every field is public and also has a getter and setter, and nothing checks the
 * values. transform fills an instance from a JoinShareConfParamInfo result, and NewConfMsg keeps
 * an instance as its confUriData.
 */
package com.huawei.hwmconf.sdk.model.dataconf.entity;

import com.huawei.hwmsdk.model.result.JoinShareConfParamInfo;

/**
 * 音视频服务器连接信息
 *
 */
public class DataconfParams {
    public String userName;
    public String confId;
    //会议接入码
    public String accessCode;
    //会议名称
    public String confName;
    /**
     * 会控服务器地址
     */
    public String serverIp;
    //参会主持人密钥
    public String hostKey;
    //入会密钥
    public String cryptKey;
    //会控网管
    public String cmAddress;
    //mcu演示流媒体地址
    public String stgServerAddress;
    //mcu会控流媒体地址
    public String sbcServerAddress;
    //用户id
    public String userId;
    //用户角色
    public int userRole;
    /**
     * Filled by transform from the source's numberM value; nothing in this class reads or
     * interprets it.
     */
    public int m;
    /**
     * Filled by transform from the source's numberT value.
     */
    public int t;
    //会议私有号码
    public String pinCode;
    //site标识
    public String siteId;
    //所在站点地址
    public String siteUrl;
    /**
     * Copied by transform from the source's partSecureConfNum.
     */
    public String partSecureConfNum;
    //会议所在站点的uri
    public String userUri;
    /**
     * Copied by transform from the source's bindNumber.
     */
    public String bindNumber;
    /**
     * Not filled by transform; it stays null unless setParticipantId is called.
     */
    public String participantId;

    public String getUserName() {
        return this.userName;
    }

    public String getConfId() {
        return this.confId;
    }

    public String getServerIp() {
        return this.serverIp;
    }

    public String getHostKey() {
        return this.hostKey;
    }

    public String getCryptKey() {
        return this.cryptKey;
    }

    public String getCmAddress() {
        return this.cmAddress;
    }

    public String getStgServerAddress() {
        return this.stgServerAddress;
    }

    public String getSbcServerAddress() {
        return this.sbcServerAddress;
    }

    public String getAccessCode() {
        return this.accessCode;
    }

    public String getConfName() {
        return this.confName;
    }

    public String getUserId() {
        return this.userId;
    }

    public int getUserRole() {
        return this.userRole;
    }

    public int getM() {
        return this.m;
    }

    public int getT() {
        return this.t;
    }

    public String getPinCode() {
        return this.pinCode;
    }

    public String getParticipantId() {
        return this.participantId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public void setHostKey(String hostKey) {
        this.hostKey = hostKey;
    }

    public void setCryptKey(String cryptKey) {
        this.cryptKey = cryptKey;
    }

    public void setCmAddress(String cmAddress) {
        this.cmAddress = cmAddress;
    }

    public void setStgServerAddress(String stgServerAddress) {
        this.stgServerAddress = stgServerAddress;
    }

    public void setSbcServerAddress(String sbcServerAddress) {
        this.sbcServerAddress = sbcServerAddress;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public void setConfName(String confName) {
        this.confName = confName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public void setM(int m) {
        this.m = m;
    }

    public void setT(int t) {
        this.t = t;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public void setParticipantId(String participantId) {
        this.participantId = participantId;
    }

    public String getSiteId() {
        return this.siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getSiteUrl() {
        return this.siteUrl;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public String getPartSecureConfNum() {
        return this.partSecureConfNum;
    }

    public void setPartSecureConfNum(String partSecureConfNum) {
        this.partSecureConfNum = partSecureConfNum;
    }

    public String getUserUri() {
        return this.userUri;
    }

    public void setUserUri(String userUri) {
        this.userUri = userUri;
    }

    public String getBindNumber() {
        return this.bindNumber;
    }

    public void setBindNumber(String bindNumber) {
        this.bindNumber = bindNumber;
    }

    /**
     * Copies fields one by one from the join result, and info must not be null because its getters
     * are called directly. Some names differ between the two types: confName comes from
     * getShortConfName, serverIp from getServerAddr, sbcServerAddress from getSbcAddress and
     * stgServerAddress from getStgAddress. String fields share the source's references, and int
     * fields are copied by value.
     */
    public static DataconfParams transform(JoinShareConfParamInfo info) {
        DataconfParams result = new DataconfParams();
        result.setConfId(info.getConfId());
        result.setM(info.getNumberM());
        result.setT(info.getNumberT());
        result.setAccessCode(info.getAccessCode());
        result.setConfId(info.getConfId());
        result.setConfName(info.getShortConfName());
        result.setCryptKey(info.getCryptKey());
        result.setHostKey(info.getHostKey());
        result.setPartSecureConfNum(info.getPartSecureConfNum());
        result.setSbcServerAddress(info.getSbcAddress());
        result.setServerIp(info.getServerAddr());
        result.setSiteId(info.getSiteId());
        result.setSiteUrl(info.getSiteUrl());
        result.setStgServerAddress(info.getStgAddress());
        result.setUserId(info.getUserId());
        result.setUserName(info.getUserName());
        // The role is copied as a raw int; this class defines no role constants to check it
        // against.
        result.setUserRole(info.getUserRole());
        result.setUserUri(info.getUserUri());
        result.setBindNumber(info.getBindNumber());
        return result;
    }
}
