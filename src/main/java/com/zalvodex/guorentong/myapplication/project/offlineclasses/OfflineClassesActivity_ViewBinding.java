/*
 * Binds the offline-classes screen's views to fields on OfflineClassesActivity, then releases them
 * again. The one-argument constructor searches the window's decor view, while the two-argument one
 * accepts any root view. Each required lookup throws if its id is missing or the view is not of
 * the expected class. unbind works only once: it clears the target reference first, so a second
 * call throws, and then nulls every bound field.
 */
package com.zalvodex.guorentong.myapplication.project.offlineclasses;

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

public class OfflineClassesActivity_ViewBinding implements Unbinder {
  public OfflineClassesActivity target;

  @UiThread
  public OfflineClassesActivity_ViewBinding(OfflineClassesActivity target) {
    // The decor view covers the whole window. The content layout must already be set, or the
    // required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfflineClassesActivity_ViewBinding(OfflineClassesActivity target, View source) {
    this.target = target;

    // pbRate is checked against CustomProgressBar, so the layout must use that widget class for
    // pb_rate, not a plain ProgressBar.
    target.pbRate = Utils.findRequiredViewAsType(source, R.id.pb_rate, "field 'pbRate'", CustomProgressBar.class);
    target.ivAttention = Utils.findRequiredViewAsType(source, R.id.iv_attention, "field 'ivAttention'", ImageView.class);
    target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
    target.tvRequire = Utils.findRequiredViewAsType(source, R.id.tv_require, "field 'tvRequire'", TextView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    target.tvAchieve = Utils.findRequiredViewAsType(source, R.id.tv_achieve, "field 'tvAchieve'", TextView.class);
    target.tvDailyMenu = Utils.findRequiredViewAsType(source, R.id.tv_daily_menu, "field 'tvDailyMenu'", TextView.class);
    target.flDailyMenu = Utils.findRequiredViewAsType(source, R.id.fl_daily_menu, "field 'flDailyMenu'", FrameLayout.class);
    target.llFliterMenu = Utils.findRequiredViewAsType(source, R.id.ll_fliter_menu, "field 'llFliterMenu'", LinearLayout.class);
    // viewHeightLine is looked up as a plain View, so only its presence is checked, not its class.
    target.viewHeightLine = Utils.findRequiredView(source, R.id.view_height_line, "field 'viewHeightLine'");
    target.rvOfflineClasses = Utils.findRequiredViewAsType(source, R.id.rv_offline_classes, "field 'rvOfflineClasses'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineClassesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a repeated call stops at the check above.
    this.target = null;

    target.pbRate = null;
    target.ivAttention = null;
    target.tvRate = null;
    target.tvRequire = null;
    target.tvFinish = null;
    target.tvAchieve = null;
    target.tvDailyMenu = null;
    target.flDailyMenu = null;
    target.llFliterMenu = null;
    target.viewHeightLine = null;
    target.rvOfflineClasses = null;
  }
}
