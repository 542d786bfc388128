/*
 * A plain platform Dialog with the same listener handling as ProxyBottomSheetDialog: each cancel,
 * dismiss or show listener is passed to the matching ListenerProxy wrap method, and only the
 * result is registered with Dialog. The constructors forward unchanged. ProxyDialogFragment is the
 * shown code that creates it.
 */
package com.zalvodex.guorentong.myapplication.widget.dialogfragment;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import proxy.ListenerProxy;

public class ProxyDialog extends Dialog {
    public ProxyDialog(@NonNull Context context) {
        super(context);
    }

    public ProxyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public ProxyDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void setOnCancelListener(@Nullable OnCancelListener listener) {
        super.setOnCancelListener(ListenerProxy.wrapCancelListener(listener));
    }

    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        super.setOnDismissListener(ListenerProxy.wrapDismissListener(listener));
    }

    @Override
    public void setOnShowListener(@Nullable OnShowListener listener) {
        super.setOnShowListener(ListenerProxy.wrapShowListener(listener));
    }
}
