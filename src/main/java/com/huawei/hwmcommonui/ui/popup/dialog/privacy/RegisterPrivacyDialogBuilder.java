/*
 * Wraps a RegisterPrivacyDialog created in the constructor and forwards button, cancel and
 * outside-touch settings to it. Each setter returns the builder so calls chain, and show displays
 * the dialog and returns it.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.privacy;

import android.content.Context;

import androidx.annotation.StyleRes;

import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;

public class RegisterPrivacyDialogBuilder {
    public RegisterPrivacyDialog mDialog;

    public RegisterPrivacyDialogBuilder(Context context, String serviceUrl, String privacyUrl) {
        mDialog = new RegisterPrivacyDialog(context, serviceUrl, privacyUrl);
    }

    public RegisterPrivacyDialogBuilder addAction(String text, final ButtonParams.OnDialogButtonClick onDialogButtonClick) {
        // Passes -1 as the style resource and leaves its handling to the dialog's addAction.
        return addAction(text, -1, onDialogButtonClick);
    }

    public RegisterPrivacyDialogBuilder addAction(String text,
                                                  @StyleRes int resId,
                                                  final ButtonParams.OnDialogButtonClick onDialogButtonClick) {
        // Passes -1 as the index; where the button then goes is decided by the dialog's addAction.
        return addAction(text, resId, -1, onDialogButtonClick);
    }

    public RegisterPrivacyDialogBuilder addAction(String text,
                                                  int resId,
                                                  int index,
                                                  final ButtonParams.OnDialogButtonClick onDialogButtonClick) {
        mDialog.addAction(text, resId, index, onDialogButtonClick);
        return this;
    }

    public RegisterPrivacyDialogBuilder setCancelable(boolean cancelable) {
        // Overrides the setCancelable(false) applied in the dialog's constructor.
        mDialog.setCancelable(cancelable);
        return this;
    }

    public RegisterPrivacyDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public RegisterPrivacyDialog show() {
        // mDialog is public and may have been cleared; in that case nothing is shown and null is
        // returned.
        if (mDialog != null) {
            mDialog.show();
        }
        return mDialog;
    }

    public void dismiss() {
        // Does nothing if mDialog has been cleared.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
