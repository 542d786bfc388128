package com.huawei.hwmbiz.eventbus;

/**
 * Event object carrying one flag telling whether AI minutes are available.
 */
public class AiMinutesState {
    public boolean isHasAiMinutes;

    public AiMinutesState(boolean isHasAiMinutes) {
        this.isHasAiMinutes = isHasAiMinutes;
    }

    public boolean isHasAiMinutes() {
        return isHasAiMinutes;
    }
}
