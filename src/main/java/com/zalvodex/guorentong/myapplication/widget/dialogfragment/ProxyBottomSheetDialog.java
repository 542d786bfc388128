/*
 * A Material bottom-sheet dialog that hands each cancel, dismiss or show listener to the matching
 * ListenerProxy wrap method and registers only what that method returns with BottomSheetDialog.
 * The three constructors forward unchanged to BottomSheetDialog. ProxyBottomSheetDialogFragment
 * and BaseFullBottomSheetFragment build their dialogs from this class.
 */
package com.zalvodex.guorentong.myapplication.widget.dialogfragment;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import proxy.ListenerProxy;

public class ProxyBottomSheetDialog extends BottomSheetDialog {
    public ProxyBottomSheetDialog(@NonNull Context context) {
        super(context);
    }

    public ProxyBottomSheetDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    public ProxyBottomSheetDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The three setters follow the same pattern, so every listener registered through a setter
     * reaches the superclass only in wrapped form.
     */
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
