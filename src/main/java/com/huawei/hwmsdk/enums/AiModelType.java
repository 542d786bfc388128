package com.huawei.hwmsdk.enums;

/**
 * AI模型类型
 * 
 */

public enum AiModelType {
    /**
     * TODO AI降噪(AINR)
     */
    HWM_AI_MODEL_TYPE_AUDIO_AINR(1, " TODO "),

    /**
     * TODO 语音检测(VAD)
     */
    HWM_AI_MODEL_TYPE_AUDIO_VAD(2, " TODO "),
    /**
     * TODO 智能混音(HC)
     */
    HWM_AI_MODEL_TYPE_AUDIO_HC(3, " TODO "),
    /**
     * TODO 智能混响、回声(DRB)
     */
    HWM_AI_MODEL_TYPE_AUDIO_DRB(4, " TODO "),
    /**
     * TODO AI回声消除(AIRES)
     */
    HWM_AI_MODEL_TYPE_AUDIO_AIRES(5, " TODO "),
    /**
     * TODO 会管混音评价分模型
     */
    HWM_AI_MODEL_TYPE_AUDIO_MOS(6, " TODO "),
    /**
     * TODO 主讲人模型
     */
    HWM_AI_MODEL_TYPE_AUDIO_ASD(7, " TODO "),
    /**
     * TODO 情绪检测模型
     */
    HWM_AI_MODEL_TYPE_AUDIO_ED(8, " TODO ");

    /**
     * Codes run 1 to 8 in declaration order, so value equals ordinal() + 1; enumOf matches on
     * value, never on ordinal.
     */
    public int value;
    public String description;

    /**
     * 初始化模型类型参数
     * @param value int
     * @param description String
     */
    AiModelType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * 传入参数匹配枚举
     * @param value int
     * @return AiModelType
     */
    public static AiModelType enumOf(int value) {
        // Linear scan over a fresh values() copy. The first constant whose code matches wins, so
        // codes must stay unique.
        for (AiModelType item : values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        // Unknown codes, including 0, yield null rather than an exception.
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
