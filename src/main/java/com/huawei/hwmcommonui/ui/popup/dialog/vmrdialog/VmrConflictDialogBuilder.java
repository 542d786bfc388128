/*
 * Creates a VmrConflictDialog up front and forwards the theme, id, button and outside-touch
 * settings to it in chained calls that return the builder. show displays that dialog and returns
 * it.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.vmrdialog;

import android.content.Context;

import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;

public class VmrConflictDialogBuilder {

    public VmrConflictDialog mVmrConflictDialog;

    public VmrConflictDialogBuilder(Context context) {
        mVmrConflictDialog = new VmrConflictDialog(context);
    }

    public void dismiss() {
        // mVmrConflictDialog is public and could be set to null, so dismiss and show check it
        // while the setters do not.
        if (mVmrConflictDialog != null) {
            mVmrConflictDialog.dismiss();
        }
    }

    /**
     * Calling this again replaces the cancel listener set by an earlier call.
     */
    public VmrConflictDialogBuilder setCancelButtonParams(ButtonParams.OnDialogButtonClick cancelButtonClick) {
        mVmrConflictDialog.setCancelButtonParams(cancelButtonClick);
        return this;
    }

    public VmrConflictDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
        mVmrConflictDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public VmrConflictDialogBuilder setConfId(String confId) {
        mVmrConflictDialog.setConfId(confId);
        return this;
    }

    public VmrConflictDialogBuilder setConfTheme(String confTheme) {
        mVmrConflictDialog.setConfTheme(confTheme);
        return this;
    }

    public VmrConflictDialogBuilder setConfirmButtonParams(ButtonParams.OnDialogButtonClick confirmButtonClick) {
        mVmrConflictDialog.setConfirmButtonParams(confirmButtonClick);
        return this;
    }

    /**
     * Returns the dialog even when the field is null and nothing was shown.
     */
    public VmrConflictDialog show() {
        if (mVmrConflictDialog != null) {
            mVmrConflictDialog.show();
        }
        return mVmrConflictDialog;
    }
}
