/*
 * Around closure for TimePicker clicks: the picker, the view and the join point are stored in its
 * state array, and run passes them to TimePicker.onClickAroundBody and returns null.
 */
package com.huawei.hwmcommonui.ui.popup.picker.timepicker.timepicker;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * onClick 的环绕闭包
 */
public class TimePickerOnClickClosure extends AroundClosure {
    /**
     * 构造函数
     *
     * @param args 传参
     */
    public TimePickerOnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TimePicker.onClickAroundBody((TimePicker) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
