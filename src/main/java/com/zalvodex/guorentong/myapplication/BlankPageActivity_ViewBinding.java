/*
 * Binds BlankPageActivity's title_back and tv_empty_bp fields to views found by id under a source
 * view, the window's decor view by default, and clears them on unbind. Each lookup is required, so
 * a missing or mistyped view fails during binding and names the field in its message.
 */
package com.zalvodex.guorentong.myapplication;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BlankPageActivity_ViewBinding implements Unbinder {
    public BlankPageActivity target;

    @UiThread
    public BlankPageActivity_ViewBinding(BlankPageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BlankPageActivity_ViewBinding(BlankPageActivity target, View source) {
        this.target = target;

        target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", LinearLayout.class);
        target.tv_empty_bp = Utils.findRequiredViewAsType(source, R.id.tv_empty_bp, "field 'tv_empty_bp'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BlankPageActivity target = this.target;
        // unbind works once; target is cleared first, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title_back = null;
        target.tv_empty_bp = null;
    }
}
