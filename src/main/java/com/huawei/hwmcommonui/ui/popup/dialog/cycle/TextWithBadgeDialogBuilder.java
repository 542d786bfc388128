/*
 * Fluent wrapper around TextWithBadgeDialog: the constructor builds the dialog at once, each
 * setter forwards to it and returns the builder for chaining, and show displays the dialog and
 * hands it back.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.cycle;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;

public class TextWithBadgeDialogBuilder {
    public TextWithBadgeDialog mDialog;

    public TextWithBadgeDialogBuilder(Context context, String title, String confTime, @Nullable String plusDay) {
        mDialog = new TextWithBadgeDialog(context, title, confTime, plusDay);
    }

    public TextWithBadgeDialogBuilder addAction(String action, @StyleRes int style,
        ButtonParams.OnDialogButtonClick callback) {
        // The second style argument is always passed as -1, so callers of this builder can choose
        // only the first style.
        mDialog.addAction(action, style, -1, callback);
        return this;
    }

    /**
     * dismiss dialog
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * 设置是否可点返回按钮取消
     *
     * @param cancelable true or false
     * @return TextWithBadgeDialogBuilder
     */
    public TextWithBadgeDialogBuilder setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    /**
     * 设置点弹窗界面外部是否可取消
     *
     * @param canceledOnTouchOutside true or false
     * @return TextWithBadgeDialogBuilder
     */
    public TextWithBadgeDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    /**
     * show dialog
     *
     * @return TextWithBadgeDialog
     */
    public TextWithBadgeDialog show() {
        // mDialog is a public field, so it is checked before use; show returns it even when it is
        // null, without showing anything.
        if (mDialog != null) {
            mDialog.show();
        }
        return mDialog;
    }
}
