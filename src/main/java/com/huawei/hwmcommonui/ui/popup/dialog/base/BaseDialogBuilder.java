/*
 * Wraps one BaseDialog, created at construction, behind chained setters that forward to it and
 * return the builder. show returns early if the host activity is finishing or destroyed. It then
 * requires a title or a message, marks the dialog as showing and displays it, deferring the
 * display by 100 ms on API level 26. dismiss clears that flag before closing. Setter order matters
 * where the dialog's setters interact; for example, setTitle resets the message alignment and
 * color.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.Size;
import androidx.annotation.StyleRes;

/**
 * 设计说明：
 * 1、定义一套易用的Builder
 * 2、内部封装创建Dialog实例
 * 3、对外部屏蔽实现细节，对外表现为filed代理
 */
public class BaseDialogBuilder {

    /**
     * Public, so callers can reach the dialog directly; the builder never replaces it.
     */
    public BaseDialog dialog;

    public BaseDialogBuilder(Context context) {
        dialog = new BaseDialog(context);
    }

    public BaseDialogBuilder addAction(String pText, ButtonParams.OnDialogButtonClick listener) {
        // Passing -1 for style and id selects the dialog's default button style and its
        // position-based id.
        return addAction(pText, -1, -1, listener);
    }

    public void dismiss() {
    	if (dialog != null) {
            // The flag is cleared even when the dialog's own dismiss is skipped for a finished
            // activity.
            dialog.setBaseDialogShowing(false);
    		dialog.dismiss();
    	}
    }

    public BaseDialogBuilder setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public BaseDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    public BaseDialogBuilder setCountDownSeconds(long countDownSeconds, BaseDialog.ICountDownListener listener) {
        dialog.setCountDownSeconds(countDownSeconds, listener);
        return this;
    }

    public BaseDialogBuilder setIdFromJS(String id) {
        dialog.setIdFromJS(id);
        return this;
    }

    public BaseDialogBuilder setMessage(String message) {
        dialog.setMessage(message);
        return this;
    }

    public BaseDialogBuilder setMessageColor(@ColorRes int color) {
        dialog.setMessageColor(color);
        return this;
    }

    /**
     * Takes effect only for a message set after this call.
     */
    public BaseDialogBuilder setMessageMaxLines(int maxLines) {
        dialog.setMessageMaxLines(maxLines);
        return this;
    }

    public BaseDialogBuilder setMessagePosition(int position) {
        dialog.setMessagePosition(position);
        return this;
    }

    public BaseDialogBuilder setMessageSize(@Size int size) {
        dialog.setMessageSize(size);
        return this;
    }

    public BaseDialogBuilder setTitle(String title) {
        dialog.setTitle(title);
        return this;
    }

    public BaseDialogBuilder setTitleColor(@ColorRes int color) {
        dialog.setTitleColor(color);
        return this;
    }

    public BaseDialogBuilder setTitlePosition(int position) {
        dialog.setTitleLayoutGravity(position);
        return this;
    }

    public BaseDialogBuilder setTitleTextSize(@Size int size) {
        dialog.setTitleTextSize(size);
        return this;
    }

    public BaseDialog show() {
        if (dialog != null) {
            Activity activity = null;
            // Dialog wraps the context it is given, so the base is the context passed at
            // construction. If that is a finishing or destroyed activity, the dialog is returned
            // without being shown.
            Context base = ((ContextWrapper) dialog.getContext()).getBaseContext();
            if (base instanceof Activity) {
                activity = (Activity) base;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return dialog;
                }
            }
            // A dialog with neither title nor message text throws before anything is shown.
            if (TextUtils.isEmpty(dialog.toString()) && TextUtils.isEmpty(dialog.getTitle())) {
               throw new IllegalArgumentException("normal dialog must has title or message");
            }
            // Set before the possibly delayed show, so it already reads true during the 100 ms
            // wait.
            dialog.setBaseDialogShowing(true);

            // Only on API level 26 exactly is the show posted to the activity's decor view with a
            // 100 ms delay; otherwise it runs at once.
            if (activity != null && activity.getWindow() != null && Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                activity.getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.show();
                    }
                }, 100);
            } else {
                dialog.show();
            }
        }
        return dialog;
    }

    /**
     * 参数：
     *
     * @param pText       按钮文字
     * @param buttonStyle 按钮样式资源
     * @param listener    按钮事件监听，为空会自动消失
     */
    public BaseDialogBuilder addAction(String pText, @StyleRes int buttonStyle,
            ButtonParams.OnDialogButtonClick listener) {
        return addAction(pText, buttonStyle, -1, listener);
    }

    public BaseDialogBuilder addAction(String pText, @StyleRes int buttonStyle, @IdRes int buttonId,
            ButtonParams.OnDialogButtonClick listener) {
        dialog.addAction(pText, buttonStyle, buttonId, listener);
        return this;
    }

    public BaseDialogBuilder addAction(DialogAction action) {
        dialog.addAction(action);
        return this;
    }

    /**
     * Holder for the arguments of the four-argument addAction. Its int fields start at 0, not -1,
     * so set style and id to -1 to get the dialog's defaults.
     */
    public static class DialogAction {
        public String buttonText;
        @StyleRes
        public int buttonStyle;
        @IdRes
        public int buttonId;
        public ButtonParams.OnDialogButtonClick listener;
    }
}
