/*
 * Thin wrapper that creates a Dialpad for an activity and forwards hide and show calls to it;
 * showKeyboard returns the builder so calls can be chained.
 */
package com.huawei.hwmcommonui.ui.popup.dialpad;

import android.app.Activity;

/**
 * 数字拨号键盘使用类
 *
 */
public class DialPadBuilder {
    public Dialpad dialpad;

    public DialPadBuilder(Activity activity) {
        dialpad = new Dialpad(activity);
    }

    /**
     * 隐藏数字拨号键盘
     */
    public void hideKeyboard() {
        dialpad.hideKeyboard();
    }

    /**
     * 显示数字拨号键盘
     */
    public DialPadBuilder showKeyboard() {
        dialpad.showKeyboard();
        return this;
    }
}
