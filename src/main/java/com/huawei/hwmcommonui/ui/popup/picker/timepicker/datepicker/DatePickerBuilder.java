/*
 * A thin wrapper that creates a DatePicker in its constructor and forwards show and destroy to it,
 * so the picker's argument checks decide whether show does anything.
 */
package com.huawei.hwmcommonui.ui.popup.picker.timepicker.datepicker;

import android.content.Context;

import java.util.Date;

/**
 * Type: DatePickerBuilder
 */
public class DatePickerBuilder {
    public DatePicker mDatePicker;

    public DatePickerBuilder(Context context, DatePicker.Callback callback, long meetingStartTime, Date currentTime) {
        mDatePicker = new DatePicker(context, callback, meetingStartTime, currentTime);
    }

    public void show() {
        mDatePicker.show();
    }

    public void destroy() {
        mDatePicker.destroy();
    }
}
