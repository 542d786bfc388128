/*
 * Pairs a user ID with a network quality level and a width and height, all in public fields with
 * plain getters and setters; userId and level start null and the sizes zero.
 */
package com.huawei.mmr.models;

import com.huawei.mmrallplatform.HRTCEnums;

public class HRTCQualityInfo {
    public int width;

    public int height;

    public HRTCEnums.HRTCNetworkQualityLevel level;

    public String userId;

    public int getHeight() { return height; }

    public HRTCEnums.HRTCNetworkQualityLevel getLevel() { return level; }

    public String getUserId() { return userId; }

    public int getWidth() { return width; }

    public void setHeight(int height) { this.height = height; }

    public void setLevel(HRTCEnums.HRTCNetworkQualityLevel level) { this.level = level; }

    public void setUserId(String userId) { this.userId = userId; }

    public void setWidth(int width) { this.width = width; }
}
