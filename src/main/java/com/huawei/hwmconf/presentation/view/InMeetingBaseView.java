/*
 * Adds finishUi to ConfBaseView for screens shown during a meeting. Every other method here
 * repeats a ConfBaseView signature exactly, so it adds no new obligation, and an implementer
 * writes each of them once.
 */
package com.huawei.hwmconf.presentation.view;

import android.app.Activity;
import android.text.TextUtils;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;

/**
 * What every in-meeting presenter asks of its screen.
 */
public interface InMeetingBaseView extends ConfBaseView {
    void finishUi();

    Activity getActivity();

    void showBaseDialog(String title, String message, ButtonParams.OnDialogButtonClick onDialogButtonClick);

    void showBaseDialog(String title, String message, ButtonParams.OnDialogButtonClick onDialogButtonClick, String message2, ButtonParams.OnDialogButtonClick onDialogButtonClick2);

    void showCreateEnterpriseDialog(ButtonParams.OnDialogButtonClick onDialogButtonClick);

    void showToast(String text, int duration, int gravity);

    void showToast(String text, int duration, int gravity, int maxTextWidth, boolean isSingleLine, TextUtils.TruncateAt ellipsize);
}
