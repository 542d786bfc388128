/*
 * Connects the upload dialog's text and progress bar fields to the views with ids stringValue and
 * pb_load inside the given view, and clears both fields on unbind.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class ImageUploadingDialogFragment_ViewBinding implements Unbinder {
    public ImageUploadingDialogFragment target;

    @UiThread
    public ImageUploadingDialogFragment_ViewBinding(ImageUploadingDialogFragment target, View source) {
        this.target = target;

        target.mStringValue = Utils.findRequiredViewAsType(source, R.id.stringValue, "field 'mStringValue'", TextView.class);
        // Both views must exist in source with these types, because Butter Knife's required lookup
        // throws otherwise.
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_load, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImageUploadingDialogFragment target = this.target;
        // Unbinding twice throws because target is set to null the first time; nulling the fields
        // stops the fragment from holding the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStringValue = null;
        target.mProgressBar = null;
    }
}
