/*
 * Lists the dynamic models, each paired with a model name string and a Chinese description.
 */
package com.huawei.hwmbiz.dynamicmodel;

public enum USGDynamicModelEnum {
    VIRTUAL_BACKGROUND("BackgroudBlur", "MCU虚拟背景"),

    VIRTUAL_BACKGROUND_MMR("virtualBackgroundModel", "MMR虚拟背景"),

    SUPER_RESOLUTION("SuperResolution", "超分"),

    AI_VAD("AiVad", "AI Vad模型"),

    HOWLING_REDUCTION("HowlingReduction", "啸叫抑制模型"),

    AI_NOISE_REDUCTION("AiNoiseReduction", "AI降噪"),

    VQS_MOS("VqmMosModel", "VqsMos打点数据模型");

    public String name;
    public String desc;

    USGDynamicModelEnum(String name, String desc) {
        this.name = name;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Returns the first constructor argument, not Enum.name(): VIRTUAL_BACKGROUND.getName() gives
     * "BackgroudBlur" while name() gives "VIRTUAL_BACKGROUND".
     */
    public String getName() {
        return name;
    }
}
