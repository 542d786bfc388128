/*
 * Connects ProjectSelectPageFragment's view fields to the views of an inflated layout, and later
 * clears them. The constructor looks up each required view by id and casts it, so a missing view
 * or a wrong type fails at bind time with the field name in the message. unbind nulls the same
 * fields and may run only once.
 */
package com.zalvodex.guorentong.myapplication.project;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class ProjectSelectPageFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind; null means the bindings were already cleared.
     */
    public ProjectSelectPageFragment target;

    @UiThread
    public ProjectSelectPageFragment_ViewBinding(ProjectSelectPageFragment target, View source) {
        this.target = target;

        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_lesson, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_lesson, "field 'recyclerView'", RecyclerView.class);
        target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.vg_empty_container, "field 'mRlEmpty'", RelativeLayout.class);
        target.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'", ProgressBar.class);
        target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty_page, "field 'mTvEmpty'", TextView.class);
        target.net_freshButton = Utils.findRequiredViewAsType(source, R.id.net_fresh, "field 'net_freshButton'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProjectSelectPageFragment target = this.target;
        if (target == null) {
            // A second unbind throws instead of silently doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.swipeRefreshLayout = null;
        target.recyclerView = null;
        target.mRlEmpty = null;
        target.mPbEmptyLoader = null;
        target.mTvEmpty = null;
        target.net_freshButton = null;
    }
}
