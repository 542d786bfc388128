/*
 * Performs the same bind-and-release cycle for LiveCourseActivity, whose fields cover a discussion
 * list, the workload progress views, a live menu label, a filter menu row and a divider view.
 * Lookups use the decor view unless a root is given, and each missing or mistyped view raises an
 * exception that names its field.
 */
package com.zalvodex.guorentong.myapplication.project.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;

/**
 * Nulled on unbind, and it doubles as the already-cleared flag.
 */
public class LiveCourseActivity_ViewBinding implements Unbinder {
  public LiveCourseActivity target;

  @UiThread
  public LiveCourseActivity_ViewBinding(LiveCourseActivity target) {
    this(target, target.getWindow().getDecorView());
  }
  @UiThread
  public LiveCourseActivity_ViewBinding(LiveCourseActivity target, View source) {
    this.target = target;

    target.rvDiscuss = Utils.findRequiredViewAsType(source, R.id.rv_discuss, "field 'rvDiscuss'", RecyclerView.class);
    target.pbRate = Utils.findRequiredViewAsType(source, R.id.pb_rate, "field 'pbRate'", CustomProgressBar.class);
    target.ivAttention = Utils.findRequiredViewAsType(source, R.id.iv_attention, "field 'ivAttention'", ImageView.class);
    target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
    target.tvRequire = Utils.findRequiredViewAsType(source, R.id.tv_require, "field 'tvRequire'", TextView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    target.tvAchieve = Utils.findRequiredViewAsType(source, R.id.tv_achieve, "field 'tvAchieve'", TextView.class);
    target.tvLiveMenu = Utils.findRequiredViewAsType(source, R.id.tv_live_menu, "field 'tvLiveMenu'", TextView.class);
    target.llFliterMenu = Utils.findRequiredViewAsType(source, R.id.ll_fliter_menu, "field 'llFliterMenu'", LinearLayout.class);
    // viewHeightLine is fetched as a plain View, with no type check.
    target.viewHeightLine = Utils.findRequiredView(source, R.id.view_height_line, "field 'viewHeightLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveCourseActivity target = this.target;
    // Calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the same fields the constructor set.
    target.rvDiscuss = null;
    target.pbRate = null;
    target.ivAttention = null;
    target.tvRate = null;
    target.tvRequire = null;
    target.tvFinish = null;
    target.tvAchieve = null;
    target.tvLiveMenu = null;
    target.llFliterMenu = null;
    target.viewHeightLine = null;
  }
}
