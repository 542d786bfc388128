package com.huawei.hwrouter.audiorouter.entity;

/**
 * 设备返回类型
 */
public enum DeviceReturnType {
    /**
     * 执行成功
     */
    EXECUTE_OK(0, "音频路由调用成功"),

    /**
     * 执行失败
     */
    EXECUTE_FAIL(1, "音频路由调用内部错误"),

    /**
     * 执行超时
     */
    EXECUTE_TIMEOUT(2, "音频路由调用超时");

    /**
     * 值
     */
    public int value;

    /**
     * 描述
     */
    public String description;

    /**
     * 构造
     * @param value   值
     * @param description 描述
     */
    DeviceReturnType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * 获取值
     * @return value 值
     */
    public int getValue() {
        return this.value;
    }

    /**
     * enumOf
     * @param value value
     * @return DeviceReturnType
     */
    public static DeviceReturnType enumOf(int value) {
        // Each constant has its own value, so at most one matches.
        for (DeviceReturnType deviceReturnType : DeviceReturnType.values()) {
            if (deviceReturnType.value == value) {
                return deviceReturnType;
            }
        }
        // An unknown value gives null, so callers must check the result before using it.
        return null;
    }
}
