/*
 * Wraps a PrivacyDialog created in the constructor and forwards settings and buttons to it through
 * chainable methods, so a caller can configure it in one expression and end with show(). Every
 * setter and addAction call changes that dialog immediately, so buttons reach the dialog in the
 * order addAction is called. show() returns the same instance, which the caller can keep for a
 * later dismiss.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.privacy;

import android.content.Context;

import androidx.annotation.DimenRes;
import androidx.annotation.StyleRes;

import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;

public class PrivacyDialogBuilder {
    public PrivacyDialog mDialog;

    public PrivacyDialogBuilder(Context context, boolean cancelable, String serviceUrl, String privacyUrl) {
        mDialog = new PrivacyDialog(context, cancelable, serviceUrl, privacyUrl);
    }

    public PrivacyDialogBuilder setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public PrivacyDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    public PrivacyDialogBuilder setTitlePosition(int position) {
        mDialog.setTitleGravity(position);
        return this;
    }

    /**
     * Unlike the other setters this returns void, so it has to be called as its own statement
     * rather than in the middle of a chain.
     */
    public void setTitleSize(@DimenRes int size) {
        mDialog.setTitleSize(size);
    }

    /**
     * The shorter overloads fill in -1 for the omitted style and view id and end in the
     * four-argument form. BaseDialog.addAction decides what -1 means.
     */
    public PrivacyDialogBuilder addAction(String title, ButtonParams.OnDialogButtonClick listener) {
        return addAction(title, -1, listener);
    }

    public PrivacyDialogBuilder addAction(String title, @StyleRes int style, ButtonParams.OnDialogButtonClick listener) {
        return addAction(title, style, -1, listener);
    }

    public PrivacyDialogBuilder addAction(String title, int style, int viewId, ButtonParams.OnDialogButtonClick listener) {
        mDialog.addAction(title, style, viewId, listener);
        return this;
    }

    public PrivacyDialog show() {
        if (mDialog != null) {
            mDialog.show();
        }

        return mDialog;
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
