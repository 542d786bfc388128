package com.huawei.hwmsdk.enums;

/**
 * 视频流类型
 * 
 */

public enum StreamType {
    /**
     * Indicates no stream:没有流
     */
    STREAM_TYPE_NONE(0, ":没有流"),

    /**
     * Indicates picture stream:图片流
     */
    STREAM_TYPE_PICTURE(1, ":图片流"),

    /**
     * Indicates video stream:视频流
     */
    STREAM_TYPE_VIDEO(2, ":视频流");

    /**
     * Code 0 is STREAM_TYPE_NONE, a real constant, so enumOf(0) returns it rather than null.
     */
    public int value;
    /**
     * Descriptions here begin with a colon and carry no English part.
     */
    public String description;

    /**
     * 初始化流类型参数
     * @param value int
     * @param description String
     */
    StreamType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * 传入参数匹配枚举
     * @param value int
     * @return StreamType
     */
    public static StreamType enumOf(int value) {
        for (StreamType item : values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        // Only codes outside 0 to 2 give null.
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
