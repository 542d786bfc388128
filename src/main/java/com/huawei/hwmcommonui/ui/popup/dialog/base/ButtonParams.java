/*
 * Holds the text, optional text color and id, and click callback for one dialog button, with -1
 * meaning no color or no id. OnDialogButtonClick is the callback type that BaseDialog calls with
 * the dialog, the clicked button and its index.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.base;

import android.app.Dialog;
import android.widget.Button;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;

public class ButtonParams {

    public String text;

    @IdRes
    public int buttonId = -1;

    @ColorRes
    public int textColor = -1;

    public OnDialogButtonClick listener;

    public ButtonParams(String text, OnDialogButtonClick listener) {
        // Leaves both the color and the id at -1.
        this(text, -1, listener);
    }

    public ButtonParams(String text, int textColor, OnDialogButtonClick listener) {
        this.text = text;
        this.textColor = textColor;
        this.listener = listener;
    }

    public ButtonParams(String text, int textColor, int buttonId, OnDialogButtonClick listener) {
        this.text = text;
        this.textColor = textColor;
        this.buttonId = buttonId;
        this.listener = listener;
    }

    public int getButtonId() {
        return buttonId;
    }

    public OnDialogButtonClick getListener() {
        return listener;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setButtonId(int buttonId) {
        this.buttonId = buttonId;
    }

    public void setListener(OnDialogButtonClick listener) {
        this.listener = listener;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public interface OnDialogButtonClick {
        /**
         * which is the button's position in the dialog's button list, 0 for the first button
         * added.
         */
        void onClick(Dialog dialog, Button button, int which);
    }
}
