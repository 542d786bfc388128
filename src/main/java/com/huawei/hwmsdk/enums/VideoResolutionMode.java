package com.huawei.hwmsdk.enums;

/**
 * 视频选看分辨率配置
 * 
 */
public enum VideoResolutionMode {
    /**
     * Indicates use 1080P:大画面最大选看分辨率1080P(所在企业要开通1080P权限)
     */
    VIDEO_RESOLUTION_MODE_1080(0,
            "Indicates video resolution use 1080P.:大画面最大选看分辨率1080P(所在企业要开通1080P权限)"),

    /**
     * Indicates use 720P:大画面最大选看分辨率720P(不考虑设备性能)
     */
    VIDEO_RESOLUTION_MODE_720(1,
            "Indicates video resolution use 720P.:大画面最大选看分辨率720P(不考虑设备性能)"),

    /**
     * Indicates use auto:视频自动流畅优先(考虑设备性能匹配合适分辨率)
     */
    VIDEO_RESOLUTION_MODE_AUTO(2,
            "Indicates video use auto resolution.:视频自动流畅优先(考虑设备性能匹配合适分辨率)"),

    /**
     * Indicates use 360P:大画面最大选看分辨率360P(考虑设备性能匹配合适分辨率)
     */
    VIDEO_RESOLUTION_MODE_360(3,
            "Indicates video resolution use 360P.:大画面最大选看分辨率360P(考虑设备性能匹配合适分辨率)");

    /**
     * Codes do not follow resolution order: 1080P is 0, 720P is 1, AUTO is 2 and 360P is 3.
     * Comparing value does not rank resolutions.
     */
    public int value;
    public String description;

    /**
     * 初始化视频选看分辨率参数
     * @param value int
     * @param description String
     */
    VideoResolutionMode(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * 传入参数匹配枚举
     * @param value int
     * @return VideoResolutionMode
     */
    public static VideoResolutionMode enumOf(int value) {
        // enumOf(3) returns VIDEO_RESOLUTION_MODE_360, not a higher resolution.
        for (VideoResolutionMode item : values()) {
            if (item.getValue() == value) {
                return item;
            }
        }

        // Codes outside 0 to 3 give null, never AUTO as a fallback.
        return null;
    }

    /**
     * 获取描述
     * @return String
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * 获取类型枚举值
     * @return int
     */
    public int getValue() {
        return value;
    }

}
