/*
 * Bundles the values used to join a share conference: site and conference identifiers, several
 * server addresses and ports, the user's name, id, URI and role, a key string, numeric options,
 * bit-rate limits, a call id, and codec and firewall settings. Every field is public and has a
 * getter plus a setter that returns this, so an instance can be filled in one chain. Nothing
 * validates, parses or cross-checks any field, so the object only carries values between whoever
 * fills it and whoever reads it.
 */
package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.EncodeVersionType;
import com.huawei.hwmsdk.enums.FirewallModeType;

public class JoinShareConfParamInfo {

    public String siteId;

    public String siteUrl;

    public String confId;

    public String hostKey;

    public String shortConfName;

    /**
     * Address fields are plain strings; no host or port format is parsed or checked here.
     */
    public String stgAddress;

    public String serverAddr;

    /**
     * Ports are kept as strings rather than ints, so a value such as "5061" stays text, and any
     * numeric range check falls to the reader; an empty or null port passes through unchanged.
     */
    public String serverUdpPort;

    public String serverTcpPort;

    public String userName;

    public String userInfo;

    public String userId;

    public String userUri;

    /**
     * The key is stored as an ordinary string and returned unchanged by getCryptKey; no copy or
     * clearing happens here.
     */
    public String cryptKey;

    /**
     * Role is a raw int rather than an enum, so any int is accepted; it defaults to 0 when never
     * set.
     */
    public int userRole;

    public String sbcAddress;

    public String bindNumber;

    public String accessCode;

    public String partSecureConfNum;

    /**
     * option, numberM and numberT are raw ints with no meaning assigned in this class; each reads
     * 0 until set.
     */
    public int option;

    public int numberM;

    public int numberT;

    /**
     * Bit-rate limits are raw ints with no unit or bound enforced here; zero or negative values
     * are stored as given.
     */
    public int maxEncBitRate;

    /**
     * callId defaults to 0 when unset, so this class alone cannot tell an unset id from a real 0.
     */
    public int callId;

    public int maxDecBitRate;

    public EncodeVersionType encodeVerType;

    /**
     * Stored independently of serverUdpPort; setting one leaves the other untouched.
     */
    public String serverUdpPortConvergent;

    /**
     * A plain int kept beside the enum encodeVerType; the two are not linked, so their values may
     * disagree.
     */
    public int dataCodecVer;

    /**
     * Enum fields start null, so getFirewallMode and getEncodeVerType return null until their
     * setters run.
     */
    public FirewallModeType firewallMode;

    public String getAccessCode() {
        return accessCode;
    }

    public String getBindNumber() {
        return bindNumber;
    }

    public int getCallId() {
        return callId;
    }

    public String getConfId() {
        return confId;
    }

    public String getCryptKey() {
        return cryptKey;
    }

    public int getDataCodecVer() {
        return dataCodecVer;
    }

    public EncodeVersionType getEncodeVerType() {
        return encodeVerType;
    }

    public FirewallModeType getFirewallMode() {
        return firewallMode;
    }

    public String getHostKey() {
        return hostKey;
    }

    public int getMaxDecBitRate() {
        return maxDecBitRate;
    }

    public int getMaxEncBitRate() {
        return maxEncBitRate;
    }

    public int getNumberM() {
        return numberM;
    }

    public int getNumberT() {
        return numberT;
    }

    public int getOption() {
        return option;
    }

    public String getPartSecureConfNum() {
        return partSecureConfNum;
    }

    public String getSbcAddress() {
        return sbcAddress;
    }

    public String getServerAddr() {
        return serverAddr;
    }

    public String getServerTcpPort() {
        return serverTcpPort;
    }

    public String getServerUdpPort() {
        return serverUdpPort;
    }

    public String getServerUdpPortConvergent() {
        return serverUdpPortConvergent;
    }

    public String getShortConfName() {
        return shortConfName;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public String getStgAddress() {
        return stgAddress;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserRole() {
        return userRole;
    }

    public String getUserUri() {
        return userUri;
    }

    /**
     * Setters assign and return the same instance, e.g. new
     * JoinShareConfParamInfo().setConfId(id).setUserRole(1) yields one object with confId set and
     * userRole 1.
     */
    public JoinShareConfParamInfo setAccessCode(String accessCode) {
        this.accessCode = accessCode;
        return this;
    }

    public JoinShareConfParamInfo setBindNumber(String bindNumber) {
        this.bindNumber = bindNumber;
        return this;
    }

    public JoinShareConfParamInfo setCallId(int callId) {
        this.callId = callId;
        return this;
    }

    public JoinShareConfParamInfo setConfId(String confId) {
        this.confId = confId;
        return this;
    }

    public JoinShareConfParamInfo setCryptKey(String cryptKey) {
        this.cryptKey = cryptKey;
        return this;
    }

    public JoinShareConfParamInfo setDataCodecVer(int dataCodecVer) {
        this.dataCodecVer = dataCodecVer;
        return this;
    }

    public JoinShareConfParamInfo setEncodeVerType(EncodeVersionType encodeVerType) {
        this.encodeVerType = encodeVerType;
        return this;
    }

    public JoinShareConfParamInfo setFirewallMode(FirewallModeType firewallMode) {
        this.firewallMode = firewallMode;
        return this;
    }

    public JoinShareConfParamInfo setHostKey(String hostKey) {
        this.hostKey = hostKey;
        return this;
    }

    public JoinShareConfParamInfo setMaxDecBitRate(int maxDecBitRate) {
        this.maxDecBitRate = maxDecBitRate;
        return this;
    }

    public JoinShareConfParamInfo setMaxEncBitRate(int maxEncBitRate) {
        this.maxEncBitRate = maxEncBitRate;
        return this;
    }

    public JoinShareConfParamInfo setNumberM(int numberM) {
        this.numberM = numberM;
        return this;
    }

    public JoinShareConfParamInfo setNumberT(int numberT) {
        this.numberT = numberT;
        return this;
    }

    public JoinShareConfParamInfo setOption(int option) {
        this.option = option;
        return this;
    }

    public JoinShareConfParamInfo setPartSecureConfNum(String partSecureConfNum) {
        this.partSecureConfNum = partSecureConfNum;
        return this;
    }

    public JoinShareConfParamInfo setSbcAddress(String sbcAddress) {
        this.sbcAddress = sbcAddress;
        return this;
    }

    public JoinShareConfParamInfo setServerAddr(String serverAddr) {
        this.serverAddr = serverAddr;
        return this;
    }

    public JoinShareConfParamInfo setServerTcpPort(String serverTcpPort) {
        this.serverTcpPort = serverTcpPort;
        return this;
    }

    public JoinShareConfParamInfo setServerUdpPort(String serverUdpPort) {
        this.serverUdpPort = serverUdpPort;
        return this;
    }

    public JoinShareConfParamInfo setServerUdpPortConvergent(String serverUdpPortConvergent) {
        this.serverUdpPortConvergent = serverUdpPortConvergent;
        return this;
    }

    public JoinShareConfParamInfo setShortConfName(String shortConfName) {
        this.shortConfName = shortConfName;
        return this;
    }

    public JoinShareConfParamInfo setSiteId(String siteId) {
        this.siteId = siteId;
        return this;
    }

    public JoinShareConfParamInfo setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
        return this;
    }

    public JoinShareConfParamInfo setStgAddress(String stgAddress) {
        this.stgAddress = stgAddress;
        return this;
    }

    public JoinShareConfParamInfo setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public JoinShareConfParamInfo setUserInfo(String userInfo) {
        this.userInfo = userInfo;
        return this;
    }

    public JoinShareConfParamInfo setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public JoinShareConfParamInfo setUserRole(int userRole) {
        this.userRole = userRole;
        return this;
    }

    public JoinShareConfParamInfo setUserUri(String userUri) {
        this.userUri = userUri;
        return this;
    }
}
