package com.huawei.hwmbiz.eventbus;

/**
 * description: 反馈进度状态
 *
 */
public class FeedbackProgressState {
    /**
     * percent is stored as given and not clamped to 0–100.
     */
    public int percent;

    public FeedbackProgressState(int percent) {
        this.percent = percent;
    }

    public int getFeedbackProgress() {
        return percent;
    }
}
