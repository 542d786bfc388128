package com.huawei.hwmcommonui.ui.popup.picker.timepicker.timepicker;

import android.content.Context;

import com.huawei.hwmcommonui.utils.DateFormatUtils;

import java.util.TimeZone;

/**
 * 选时间
 */
public class TimePickerBuilder {

    /**
     * May hold an inert picker when the arguments were rejected; show then does nothing.
     */
    public TimePicker mDatePicker;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param callback 选择完时间回调
     */
    public TimePickerBuilder(Context context, TimePicker.Callback callback) {
        // Starts at the current time with minUnitInit true, so the minute wheel begins at 00.
        String beginTime = DateFormatUtils.long2Str(System.currentTimeMillis(), true);
        mDatePicker = new TimePicker(context, callback, beginTime, true);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param callback 选择完时间回调
     * @param beginTimeStr 开始时间字符串
     */
    public TimePickerBuilder(Context context, TimePicker.Callback callback, String beginTimeStr) {
        // With minUnitInit false, the minute wheel preselects the begin minute's quarter.
        mDatePicker = new TimePicker(context, callback, beginTimeStr, false);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param callback 选择完时间回调
     * @param beginTimeStr 开始时间字符串
     * @param timeZone 时域
     */
    public TimePickerBuilder(Context context, TimePicker.Callback callback, String beginTimeStr, TimeZone timeZone) {
        mDatePicker = new TimePicker(context, callback, beginTimeStr, false, timeZone);
    }

    /**
     * 显示
     */
    public void show() {
        mDatePicker.show();
    }

    /**
     * 销毁
     */
    public void destory() {
        mDatePicker.destroy();
    }
}
