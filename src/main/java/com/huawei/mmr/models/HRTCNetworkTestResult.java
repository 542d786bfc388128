/*
 * Groups the state of a network test with separate uplink and downlink results, each an
 * HRTCNetworkTestResultParam held by reference and not copied.
 */
package com.huawei.mmr.models;

import com.huawei.mmrallplatform.HRTCEnums;

/**
 * Details of the detection result.
 */
public class HRTCNetworkTestResult {
    /**
     * DetectionUpLink result.
     */
    public HRTCNetworkTestResultParam uplinkResult;

    /**
     * DetectionDownLink result.
     */
    public HRTCNetworkTestResultParam downlinkResult;

    /**
     * Network test status.
     */
    public HRTCEnums.HRTCNetworkTestState testState;

    /**
     * Accessor names differ from field names: getDownLinkResult reads downlinkResult,
     * getNetworkTestState reads testState and getUpLinkResult reads uplinkResult; all three return
     * null until set.
     */
    public HRTCNetworkTestResultParam getDownLinkResult() { return downlinkResult; }
    public HRTCEnums.HRTCNetworkTestState getNetworkTestState() { return testState; }
    public HRTCNetworkTestResultParam getUpLinkResult() { return uplinkResult; }

    public void setDownLinkResult(HRTCNetworkTestResultParam downlinkResult) { this.downlinkResult = downlinkResult; }
    public void setNetworkTestState(HRTCEnums.HRTCNetworkTestState testState) { this.testState = testState; }
    public void setUpLinkResult(HRTCNetworkTestResultParam uplinkResult) { this.uplinkResult = uplinkResult; }
}
