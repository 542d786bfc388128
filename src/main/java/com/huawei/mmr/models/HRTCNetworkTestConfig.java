package com.huawei.mmr.models;

/**
 * Network test configuration.
 */
public class HRTCNetworkTestConfig {
    /**
     * The SDK Token construction base is a timestamp when the Token is created.
     */
    public long ctime;

    /**
     * Determines whether the downlink test is required.
     */
    public boolean enableDownlinkTest;

    /**
     * Determines whether the uplink test is required.
     */
    public boolean enableUplinkTest;

    /**
     * Upper limit of the expected downlink network quality.
     */
    public int expectedDownlinkBitrate;

    /**
     * Upper limit of the expected uplink network quality.
     */
    public int expectedUplinkBitrate;

    /**
     * The conference ID corresponds to the conference that running the service.
     */
    public String roomId;

    /**
     * Signature of the network testing program.
     */
    public String signature;

    /**
     * ID of the user testing the network.
     */
    public String userId;

    /**
     * Both test flags default to false, so neither the uplink nor the downlink test is enabled
     * unless set. The bitrate limits start at zero and the strings at null.
     */
    public long getCtime() { return ctime; }
    /**
     * These boolean getters use the get prefix, unlike the is prefix used in HRTCMediaOptions.
     */
    public boolean getEnableDownlinkTest() { return enableDownlinkTest; }
    public boolean getEnableUplinkTest() { return enableUplinkTest; }
    public int getExpectedDownlinkBitrate() { return expectedDownlinkBitrate; }
    public int getExpectedUplinkBitrate() { return expectedUplinkBitrate; }
    public String getRoomId() { return roomId; }
    public String getSignature() { return signature; }
    public String getUserId() { return userId; }

    /**
     * Setters store values unchecked. ctime is a long, so values beyond the int range fit.
     */
    public void setCtime(long ctime) { this.ctime = ctime; }
    public void setEnableDownlinkTest(boolean enableDownlinkTest) { this.enableDownlinkTest = enableDownlinkTest; }
    public void setEnableUplinkTest(boolean enableUplinkTest) { this.enableUplinkTest = enableUplinkTest; }
    public void setExpectedDownlinkBitrate(int expectedDownlinkBitrate) { this.expectedDownlinkBitrate = expectedDownlinkBitrate; }
    public void setExpectedUplinkBitrate(int expectedUplinkBitrate) { this.expectedUplinkBitrate = expectedUplinkBitrate; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
    public void setSignature(String signature) { this.signature = signature; }
    public void setUserId(String userId) { this.userId = userId; }
}
