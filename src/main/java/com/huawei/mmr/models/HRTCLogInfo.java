/*
 * Bundles a log level with a log path; both start null and are set through the public fields or
 * the setters.
 */
package com.huawei.mmr.models;

/**
 * Log information
 */
public class HRTCLogInfo {
    /**
     * Log level
     */
    public HRTCLogLevel level;

    /**
     * Log path
     */
    public String path;

    /**
     * Constants run ERROR, WARNING, INFO, DEBUG, so ordinal() yields 0 through 3 in that order.
     */
    public enum HRTCLogLevel {
        HRTC_LOG_LEVEL_ERROR,
        HRTC_LOG_LEVEL_WARNING,
        HRTC_LOG_LEVEL_INFO,
        HRTC_LOG_LEVEL_DEBUG
    }

    public HRTCLogLevel getLevel() { return level; }
    public String getPath() { return path; }

    public void setLevel(HRTCLogLevel level) { this.level = level; }
    public void setPath(String path) { this.path = path; }
}
