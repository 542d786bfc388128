/*
 * Connects the loading dialog's mStringValue field to the TextView with id stringValue inside the
 * given view, and clears the field again on unbind.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class CropImageLoadingDialogFragment_ViewBinding implements Unbinder {
    public CropImageLoadingDialogFragment target;

    @UiThread
    public CropImageLoadingDialogFragment_ViewBinding(CropImageLoadingDialogFragment target, View source) {
        this.target = target;

        target.mStringValue = Utils.findRequiredViewAsType(source, R.id.stringValue, "field 'mStringValue'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CropImageLoadingDialogFragment target = this.target;
        // A second unbind throws, because target is cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStringValue = null;
    }
}
