/*
 * Declares the code input step of phone verification: reading and clearing the entered code, a
 * listener called when input is complete, the resend text with its colour and clickability, the
 * number the code went to, dialogs and toasts, and going back to the phone number step.
 */
package com.huawei.hwmconf.presentation.view;

import android.app.Activity;
import android.text.TextUtils;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.view.verifycode.VerifyCodeView;

/**
 * What the verification code presenter asks of its screen.
 */
public interface PhoneVerifyInputView extends PhoneVerificationBaseView {
    void clearVerifyCode();

    Activity getActivity();

    String getInputCode();

    void goRoutePhoneVerificationActivity();

    /**
     * Also declared in PhoneVerificationBaseView; declaring it again here adds no second method.
     */
    void justFinish();

    /**
     * The presenter registers here to be called once the code view reports its input as complete.
     */
    void setInputCompleteListener(VerifyCodeView.InputCompleteListener inputCompleteListener);

    void setSendVerifyText(String sendVerifyText);

    void setSendVerifyTextColor(int color);

    void setTextClickable(boolean enabled);

    void setVerifySendPhoneText(String countryCode, String phoneNumber);

    void showAlertDialog(String message, String positiveButton, int type, ButtonParams.OnDialogButtonClick onDialogButtonClick);

    void showBaseDialog(String title, String message, ButtonParams.OnDialogButtonClick onDialogButtonClick);

    /**
     * Shows a dialog with two buttons, each given as its text and its callback.
     */
    void showBaseDialog(String title, String message, ButtonParams.OnDialogButtonClick onDialogButtonClick, String message2, ButtonParams.OnDialogButtonClick onDialogButtonClick2);

    void showToast(String text, int duration, int gravity);

    /**
     * Extends the three-argument form with a maximum text width, a single-line flag and where
     * overlong text is cut.
     */
    void showToast(String text, int duration, int gravity, int maxTextWidth, boolean isSingleLine, TextUtils.TruncateAt ellipsize);
}
