/*
 * Looks up the seventeen views of the DailyRecordDescActivity screen, assigns them to the
 * activity's fields, and clears them on unbind. The views are header texts, reply and file lists,
 * coordinator, app-bar and nested-scroll containers, and an abnormal-state block. Every lookup is
 * required and type-checked. Each lookup is an independent search from the same source view, so
 * their order has no effect on the result. After unbind, the activity keeps no references to these
 * views.
 */
package com.zalvodex.guorentong.myapplication.project.Journal;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.zalvodex.guorentong.myapplication.R;

public class DailyRecordDescActivity_ViewBinding implements Unbinder {
  public DailyRecordDescActivity target;

  @UiThread
  public DailyRecordDescActivity_ViewBinding(DailyRecordDescActivity target) {
    // The decor view spans the whole window, so this works only once the activity's layout has
    // been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DailyRecordDescActivity_ViewBinding(DailyRecordDescActivity target, View source) {
    this.target = target;

    target.tvReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tvReply'", TextView.class);
    target.tvCommunicationTitle = Utils.findRequiredViewAsType(source, R.id.tv_communication_title, "field 'tvCommunicationTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvReplyCount = Utils.findRequiredViewAsType(source, R.id.tv_reply_count, "field 'tvReplyCount'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvFile = Utils.findRequiredViewAsType(source, R.id.tv_file, "field 'tvFile'", TextView.class);
    target.rvReply = Utils.findRequiredViewAsType(source, R.id.rv_reply, "field 'rvReply'", RecyclerView.class);
    // The layout must hold a CoordinatorLayout at main_content, an AppBarLayout at app_bar and a
    // NestedScrollView at nsv, or the type check throws.
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainContent'", CoordinatorLayout.class);
    target.flDesc = Utils.findRequiredViewAsType(source, R.id.fl_desc, "field 'flDesc'", FrameLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.nsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'nsv'", NestedScrollView.class);
    target.rvFile = Utils.findRequiredViewAsType(source, R.id.rv_file, "field 'rvFile'", RecyclerView.class);
    target.rlFile = Utils.findRequiredViewAsType(source, R.id.rl_file, "field 'rlFile'", RelativeLayout.class);
    target.flMain = Utils.findRequiredViewAsType(source, R.id.fl_main, "field 'flMain'", FrameLayout.class);
    // layoutAbnormal and tvAbnormal are required like the rest, so the layout must contain them
    // even when they are not shown.
    target.layoutAbnormal = Utils.findRequiredViewAsType(source, R.id.layout_abnormal, "field 'layoutAbnormal'", RelativeLayout.class);
    target.tvAbnormal = Utils.findRequiredViewAsType(source, R.id.tv_abnormal, "field 'tvAbnormal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyRecordDescActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what lets the check above catch a second unbind.
    this.target = null;

    target.tvReply = null;
    target.tvCommunicationTitle = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvReplyCount = null;
    target.tvDesc = null;
    target.tvFile = null;
    target.rvReply = null;
    target.mainContent = null;
    target.flDesc = null;
    target.appBar = null;
    target.nsv = null;
    target.rvFile = null;
    target.rlFile = null;
    target.flMain = null;
    target.layoutAbnormal = null;
    target.tvAbnormal = null;
  }
}
