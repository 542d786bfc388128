package com.huawei.hwmsdk.enums;

/**
 * 终端cpu等级
 * 
 */
public enum CpuLevel {
    /**
     * TODO 低
     */
    CALL_CPU_LEVEL_LOW(0, " TODO "),
    /**
     * TODO 中
     */
    CALL_CPU_LEVEL_MIDDLE(1, " TODO "),
    /**
     * TODO 高
     */
    CALL_CPU_LEVEL_HIGH(2, " TODO ");

    /**
     * Codes rise with level: 0 low, 1 middle, 2 high. Comparing value therefore follows level
     * order.
     */
    public int value;
    public String description;

    /**
     * 初始化参数
     * @param value int
     * @param description String
     */
    CpuLevel(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * 传入参数匹配枚举
     * @param value int
     * @return CpuLevel
     */
    public static CpuLevel enumOf(int value) {
        for (CpuLevel item : values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        // Any code outside 0 to 2 yields null, never a default level.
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
