/*
 * A Dialog whose show and dismiss only log an error and return when the base context is null, or
 * is an activity that is finishing or destroyed. dismissDirectly closes without that check. The
 * dialog also carries an optional usage scene set by callers.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hwmlogger.HCLog;

/**
 * 设计说明：
 * 控制所有Dialog显示和消失的行为，context已销毁时不再显示或关闭
 */
public class ShowInterceptDialog extends Dialog {

    public static final String TAG = ShowInterceptDialog.class.getSimpleName();

    public ShowInterceptDialog(@NonNull Context context) {
        super(context);
    }

    public ShowInterceptDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public ShowInterceptDialog(@NonNull Context context, boolean cancelable,
                               @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void show() {
        // The cast relies on Dialog wrapping the given context with its theme; the base context is
        // the one the caller passed in.
        ContextWrapper contextWrapper = (ContextWrapper) getContext();
        Context context = contextWrapper.getBaseContext();
        if (context == null) {
            HCLog.e(TAG, "base context is null while showing.");
            return;
        }
        // A context that is not an activity, such as an application context, goes straight on to
        // super.show.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                HCLog.e(TAG, "activity not exists while showing. activity:" + activity.getLocalClassName());
                return;
            }
        }

        super.show();
    }

    @Override
    public void dismiss() {
        ContextWrapper contextWrapper = (ContextWrapper) getContext();
        Context context = contextWrapper.getBaseContext();
        if (context == null) {
            HCLog.e(TAG, "base context is null while dismiss.");
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                HCLog.e(TAG, "activity not exists while dismiss. activity:" + activity.getLocalClassName());
                return;
            }
        }

        super.dismiss();
    }

    /**
     * Calls Dialog.dismiss with no context check, for cases where the checked dismiss would return
     * early.
     */
    public void dismissDirectly() {
        super.dismiss();
    }

    /**
     * 弹框使用场景
     */
    public DialogUsageType getDialogUsageType() {
        return dialogUsageType;
    }

    public void setDialogUsageType(DialogUsageType dialogUsageType) {
        this.dialogUsageType = dialogUsageType;
    }

    /**
     * Null unless a caller sets it; this class only stores it.
     */
    public DialogUsageType dialogUsageType;

}
