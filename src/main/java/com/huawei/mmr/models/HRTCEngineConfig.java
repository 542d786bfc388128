/*
 * Carries the engine's start-up settings as a mutable holder: each public field can be written
 * directly or through its setter, and nothing is checked or copied on the way in.
 */
package com.huawei.mmr.models;

import android.content.Context;

import com.huawei.mmrallplatform.HRTCEnums;

/**
 * Initialization parameters of the HRTCEngine object.
 */
public class HRTCEngineConfig {
    /**
     * Application context.
     */
    public Context context;

    /**
     * Application ID.
     */
    public String appId;

    /**
     * Domain.
     */
    public String domain;

    /**
     * Code of the area where SDK is used.
     */
    public HRTCEnums.HRTCAreaCode areaCode = HRTCEnums.HRTCAreaCode.HRTC_AREA_CODE_GLOB;

    /**
     * context, appId and domain stay null until set; only areaCode has a default,
     * HRTC_AREA_CODE_GLOB, which a later setter call replaces, null included.
     */
    public String getAppId() { return appId; }
    public HRTCEnums.HRTCAreaCode getAreaCode() { return areaCode; }
    public Context getContext() { return context; }
    public String getDomain() { return domain; }

    public void setAppId(String appId) { this.appId = appId; }
    public void setAreaCode(HRTCEnums.HRTCAreaCode areaCode) { this.areaCode = areaCode; }
    public void setContext(Context context) { this.context = context; }
    public void setDomain(String domain) { this.domain = domain; }
}
