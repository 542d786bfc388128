/*
 * Binding class that looks up the three views of LiveTipsDialogFragment in the inflated layout,
 * casts them to their declared types and stores them in the fragment's fields. unbind reverses
 * this by clearing the fields and the link to the target.
 */
package com.zalvodex.guorentong.myapplication.util.live;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class LiveTipsDialogFragment_ViewBinding implements Unbinder {
    public LiveTipsDialogFragment target;

    @UiThread
    public LiveTipsDialogFragment_ViewBinding(LiveTipsDialogFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing from the layout. The description
        // string names the field in that error.
        target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btnLeft'", Button.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'titleTextView'", TextView.class);
        target.contentTextView = Utils.findRequiredViewAsType(source, cn.jzvd.R.id.tv_title, "field 'contentTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveTipsDialogFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnLeft = null;
        target.titleTextView = null;
        target.contentTextView = null;
    }
}
