/*
 * Fills the row holder's title field from the given item view and nulls it on unbind. unbind
 * clears the stored holder before anything else, so a repeated call throws instead of running
 * twice.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.R;

public class SelectCommunicationIntermediary$DailyRecordViewHolder_ViewBinding implements Unbinder {
    public SelectCommunicationIntermediary.DailyRecordViewHolder target;

    @UiThread
    public SelectCommunicationIntermediary$DailyRecordViewHolder_ViewBinding(SelectCommunicationIntermediary.DailyRecordViewHolder target, View source) {
        this.target = target;

        // Throws when the view is absent or is not a TextView; the message names the field.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectCommunicationIntermediary.DailyRecordViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
    }
}
