/*
 * Creates a TextWithBadgeDialog as soon as the builder is constructed and configures it through
 * chained calls that return the builder. show displays that same dialog and returns it, so later
 * calls on the builder still affect the shown dialog.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.recur;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;

public class TextWithBadgeDialogBuilder {

    public TextWithBadgeDialog mDialog;

    public TextWithBadgeDialogBuilder(Context context, String title, String content1, @Nullable String content2) {
        mDialog = new TextWithBadgeDialog(context,title,content1,content2);
    }

    public TextWithBadgeDialogBuilder addAction(String text, @StyleRes int style, ButtonParams.OnDialogButtonClick clickListener) {
        // Passes -1 as the argument between the style and the listener.
        mDialog.addAction(text, style, -1, clickListener);
        return this;
    }

    public void dismiss() {
        // mDialog is public and could be set to null from outside, so dismiss and show check it;
        // the chained setters do not.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public TextWithBadgeDialogBuilder setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public TextWithBadgeDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Returns mDialog even when it is null and nothing was shown.
     */
    public TextWithBadgeDialog show() {
        if (mDialog != null) {
            mDialog.show();
        }
        return mDialog;
    }
}
