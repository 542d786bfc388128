/*
 * Wraps a PrivacyReConfirmDialog created in the constructor and forwards chainable settings and
 * buttons to it. show() first checks the Activity behind the dialog's context. If that Activity is
 * finishing or destroyed, it skips the display but still returns the dialog.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.DimenRes;
import androidx.annotation.StyleRes;

import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;

public class PrivacyReConfirmDialogBuilder {
    public PrivacyReConfirmDialog mDialog;

    public PrivacyReConfirmDialogBuilder(Context context, String serviceUrl, String privacyUrl) {
        mDialog = new PrivacyReConfirmDialog(context, serviceUrl, privacyUrl);
    }

    public PrivacyReConfirmDialogBuilder setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public PrivacyReConfirmDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    public PrivacyReConfirmDialogBuilder setTitlePosition(int position) {
        mDialog.setTitleGravity(position);
        return this;
    }

    /**
     * Returns void, so it must be called as its own statement rather than inside a chain.
     */
    public void setTitleSize(@DimenRes int size) {
        mDialog.setTitleSize(size);
    }

    /**
     * The shorter overloads fill in -1 for the omitted style and view id, and BaseDialog.addAction
     * decides what that value means.
     */
    public PrivacyReConfirmDialogBuilder addAction(String title, ButtonParams.OnDialogButtonClick listener) {
        return addAction(title, -1, listener);
    }

    public PrivacyReConfirmDialogBuilder addAction(String title, @StyleRes int style,
                                                   ButtonParams.OnDialogButtonClick listener) {
        return addAction(title, style, -1, listener);
    }

    public PrivacyReConfirmDialogBuilder addAction(String title, int style, int viewId,
                                                   ButtonParams.OnDialogButtonClick listener) {
        mDialog.addAction(title, style, viewId, listener);
        return this;
    }

    public PrivacyReConfirmDialog show() {
        if (mDialog != null) {
            // 如果context是Destroy的情况，应该不显示
            Context baseContext = ((ContextWrapper) mDialog.getContext()).getBaseContext();
            if (baseContext instanceof Activity) {
                // 如果当前Activity为Destroy的状态，则不显示
                Activity activity = (Activity) baseContext;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    // The unshown instance is still returned, so callers get the dialog either way
                    // and can call dismiss on it.
                    return mDialog;
                }
            }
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
