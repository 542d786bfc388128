/*
 * Binds the select-communication screen's list and name input to the activity's fields by view id,
 * and nulls them again on unbind. The one-argument constructor searches the activity's whole decor
 * view. unbind clears its stored target first, so it works once and a second call throws.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CustomEditText;

public class SelectCommunicationActivity_ViewBinding implements Unbinder {
    public SelectCommunicationActivity target;

    @UiThread
    public SelectCommunicationActivity_ViewBinding(SelectCommunicationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectCommunicationActivity_ViewBinding(SelectCommunicationActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view has a different type,
        // and the message names the field.
        target.rvDiscuss = Utils.findRequiredViewAsType(source, R.id.rv_discuss, "field 'rvDiscuss'", RecyclerView.class);
        target.etSelectName = Utils.findRequiredViewAsType(source, R.id.et_select_name, "field 'etSelectName'", CustomEditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectCommunicationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvDiscuss = null;
        target.etSelectName = null;
    }
}
