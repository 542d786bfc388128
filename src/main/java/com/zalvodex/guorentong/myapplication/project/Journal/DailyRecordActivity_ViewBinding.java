/*
 * Wires the fourteen views of the DailyRecordActivity screen into the activity's fields and
 * releases them on unbind. The views include text rows, two frame-layout menus, a RecyclerView and
 * a description block. Each lookup is required and type-checked, so a layout lacking any of these
 * ids, or holding a view of the wrong class under one, stops construction with an exception. The
 * binding keeps the activity in target until unbind, which nulls every view field so the activity
 * holds no view references afterwards.
 */
package com.zalvodex.guorentong.myapplication.project.Journal;

import android.view.View;
import android.widget.FrameLayout;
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

public class DailyRecordActivity_ViewBinding implements Unbinder {
  public DailyRecordActivity target;

  @UiThread
  public DailyRecordActivity_ViewBinding(DailyRecordActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DailyRecordActivity_ViewBinding(DailyRecordActivity target, View source) {
    this.target = target;

    // CustomProgressBar is the app's own widget, and the type check requires the layout to hold
    // that class or a subclass at pb_rate.
    target.pbRate = Utils.findRequiredViewAsType(source, R.id.pb_rate, "field 'pbRate'", CustomProgressBar.class);
    target.ivAttention = Utils.findRequiredViewAsType(source, R.id.iv_attention, "field 'ivAttention'", ImageView.class);
    target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
    target.tvRequire = Utils.findRequiredViewAsType(source, R.id.tv_require, "field 'tvRequire'", TextView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    target.tvAchieve = Utils.findRequiredViewAsType(source, R.id.tv_achieve, "field 'tvAchieve'", TextView.class);
    target.tvDailyMenu = Utils.findRequiredViewAsType(source, R.id.tv_daily_menu, "field 'tvDailyMenu'", TextView.class);
    target.flDailyMenu = Utils.findRequiredViewAsType(source, R.id.fl_daily_menu, "field 'flDailyMenu'", FrameLayout.class);
    target.tvCategoryMenu = Utils.findRequiredViewAsType(source, R.id.tv_category_menu, "field 'tvCategoryMenu'", TextView.class);
    target.flCategoryMenu = Utils.findRequiredViewAsType(source, R.id.fl_category_menu, "field 'flCategoryMenu'", FrameLayout.class);
    target.llFliterMenu = Utils.findRequiredViewAsType(source, R.id.ll_fliter_menu, "field 'llFliterMenu'", LinearLayout.class);
    // Unlike the other lookups, this one keeps the plain View type, so any kind of view is
    // accepted at view_height_line.
    target.viewHeightLine = Utils.findRequiredView(source, R.id.view_height_line, "field 'viewHeightLine'");
    target.rvDiscuss = Utils.findRequiredViewAsType(source, R.id.rv_discuss, "field 'rvDiscuss'", RecyclerView.class);
    target.ll_assessment_description = Utils.findRequiredViewAsType(source, R.id.ll_assessment_description, "field 'll_assessment_description'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind fail at the null check above
    // instead of running the clearing twice.
    this.target = null;

    target.pbRate = null;
    target.ivAttention = null;
    target.tvRate = null;
    target.tvRequire = null;
    target.tvFinish = null;
    target.tvAchieve = null;
    target.tvDailyMenu = null;
    target.flDailyMenu = null;
    target.tvCategoryMenu = null;
    target.flCategoryMenu = null;
    target.llFliterMenu = null;
    target.viewHeightLine = null;
    target.rvDiscuss = null;
    target.ll_assessment_description = null;
  }
}
