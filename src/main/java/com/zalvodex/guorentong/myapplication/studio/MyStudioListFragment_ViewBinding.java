/*
 * Binds the seven annotated fields of MyStudioListFragment to views in its inflated layout and
 * clears them again on unbind. The constructor does every lookup at once, so a missing view or a
 * wrong view type fails as soon as the binding is built. unbind can run only once: it nulls target
 * before clearing the fields, and a second call throws IllegalStateException. The title uses
 * cn.jzvd.R.id.tv_title, the same id the fragment's annotation names, while the other views use
 * the app's own R.
 */
package com.zalvodex.guorentong.myapplication.studio;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.R;

public class MyStudioListFragment_ViewBinding implements Unbinder {
    private MyStudioListFragment target;

    @UiThread
    public MyStudioListFragment_ViewBinding(MyStudioListFragment target, View source) {
        this.target = target;

        // The quoted string names the field in the error thrown when the view is missing or has
        // another type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvLiveCategory = Utils.findRequiredViewAsType(source,
                com.zalvodex.guorentong.myapplication.R.id.tv_live_category, "field 'tvLiveCategory'", TextView.class);
        target.rlFilter = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.rl_filter, "field 'rlFilter'", RelativeLayout.class);
        target.rvLesson = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.rv_lesson, "field 'rvLesson'", RecyclerView.class);
        target.srlLesson = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.srl_lesson, "field 'srlLesson'", SwipeRefreshLayout.class);
        target.recycleViewLayoutid = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.recycle_view_layoutid, "field 'recycleViewLayoutid'", RelativeLayout.class);
        target.flStudio = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.fl_studio, "field 'flStudio'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyStudioListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields so that a repeated unbind is detected rather
        // than run twice.
        this.target = null;

        target.tvTitle = null;
        target.tvLiveCategory = null;
        target.rlFilter = null;
        target.rvLesson = null;
        target.srlLesson = null;
        target.recycleViewLayoutid = null;
        target.flStudio = null;
    }
}
