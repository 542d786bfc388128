/*
 * Binds the update-password screen's six annotated fields to views found under the activity's
 * window or a given root, and clears them again on unbind. The inner EditTexts and clear icons are
 * not set here; the activity resolves them itself.
 */
package com.zalvodex.guorentong.myapplication.login;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CustomEditText;

public class UpdatePasswordActivity_ViewBinding implements Unbinder {
    public UpdatePasswordActivity target;

    @UiThread
    public UpdatePasswordActivity_ViewBinding(UpdatePasswordActivity target) {
        // With no root given, lookups search the window's whole decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UpdatePasswordActivity_ViewBinding(UpdatePasswordActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or, for typed lookups, if the view has another
        // type. The quoted field name appears in that error.
        target.back_View = Utils.findRequiredView(source, R.id.title_back, "field 'back_View'");
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleTextView'", TextView.class);
        target.rlHeader = Utils.findRequiredViewAsType(source, R.id.top_relative_update_password, "field 'rlHeader'", RelativeLayout.class);
        target.input_password_editText = Utils.findRequiredViewAsType(source, R.id.input_password_edittext, "field 'input_password_editText'", CustomEditText.class);
        target.confirm_password_editText = Utils.findRequiredViewAsType(source, R.id.confirm_password_edittext, "field 'confirm_password_editText'", CustomEditText.class);
        target.commitButton = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'commitButton'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UpdatePasswordActivity target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back_View = null;
        target.titleTextView = null;
        target.rlHeader = null;
        target.input_password_editText = null;
        target.confirm_password_editText = null;
        target.commitButton = null;
    }
}
