/*
 * A thin fluent wrapper that creates a DurationPicker in its constructor and forwards the title,
 * the limit, show and destory calls to it.
 */
package com.huawei.hwmcommonui.ui.popup.picker.timepicker.durationpicker;

import android.content.Context;

/**
 * Type: DurationPickerBuilder
 */
public class DurationPickerBuilder {
    public DurationPicker mDurationPicker;

    /**
     * Passes -1, which the picker treats as no preset, so it opens at 01:00.
     */
    public DurationPickerBuilder(Context context, DurationPicker.Callback callback) {
        this(context, callback, -1);
    }

    public DurationPickerBuilder(Context context, DurationPicker.Callback callback, int durationTime) {
        mDurationPicker = new DurationPicker(context, callback, durationTime);
    }

    /**
     * Returns this so calls can be chained; the picker clamps the confirmed minutes to this limit,
     * and 0 means no limit.
     */
    public DurationPickerBuilder setLimitationDuration(int limitationDuration) {
        mDurationPicker.setLimitationDuration(limitationDuration);
        return this;
    }

    public DurationPickerBuilder setTitle(String title) {
        mDurationPicker.setTitle(title);
        return this;
    }

    public void show() {
        mDurationPicker.show();
    }

    public void destory() {
        mDurationPicker.destory();
    }
}
