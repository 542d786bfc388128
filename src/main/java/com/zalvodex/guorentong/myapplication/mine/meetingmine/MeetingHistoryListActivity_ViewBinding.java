/*
 * Binds MeetingHistoryListActivity's annotated view fields to views in its layout and clears them
 * again. The one-argument constructor searches the window's decor view, and the two-argument one
 * looks up each id in the given root. findRequiredViewAsType fails if a view is missing or has the
 * wrong type. unbind clears the fields, and clearing target makes a second call throw.
 */
package com.zalvodex.guorentong.myapplication.mine.meetingmine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class MeetingHistoryListActivity_ViewBinding implements Unbinder {

    /**
     * Cleared by unbind; null means the bindings were already released.
     */
    public MeetingHistoryListActivity target;

    @UiThread
    public MeetingHistoryListActivity_ViewBinding(MeetingHistoryListActivity target) {
        // Uses the activity's decor view as the lookup root, so setContentView must have run
        // first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MeetingHistoryListActivity_ViewBinding(MeetingHistoryListActivity target, View source) {
        this.target = target;

        // The description string names the field in any error raised when the id is not found or
        // the view type does not match.
        target.rvMeetingHistory = Utils.findRequiredViewAsType(source, R.id.rv_meeting_history, "field 'rvMeetingHistory'", RecyclerView.class);
        target.clTitle = Utils.findRequiredViewAsType(source, R.id.cl_title, "field 'clTitle'", ConstraintLayout.class);
        target.backIv = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'backIv'", ImageView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
        target.llTitleBack = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'llTitleBack'", LinearLayout.class);
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'tvTitleName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MeetingHistoryListActivity target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // Setting these to null means the activity must not touch these views after unbind.
        target.rvMeetingHistory = null;
        target.clTitle = null;
        target.backIv = null;
        target.titleTv = null;
        target.llTitleBack = null;
        target.tvTitleName = null;
    }
}
