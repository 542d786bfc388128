/*
 * Finds the header, filter, category and list views of the studio list screen and stores them on
 * the activity's public fields, then clears them again on unbind. The one-argument constructor
 * searches the activity's window decor view, and the two-argument one searches any given root.
 * Unbind may run only once: the second call throws IllegalStateException.
 */
package com.zalvodex.guorentong.myapplication.studio;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class OpenStudioListActivity_ViewBinding implements Unbinder {
  public OpenStudioListActivity target;

  @UiThread
  public OpenStudioListActivity_ViewBinding(OpenStudioListActivity target) {
    // The decor view is the root of the whole window, so every id below has to be somewhere in the
    // activity's content or the required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenStudioListActivity_ViewBinding(OpenStudioListActivity target, View source) {
    this.target = target;

    target.tvHotStudio = Utils.findRequiredViewAsType(source, R.id.tv_hot_studio, "field 'tvHotStudio'", TextView.class);
    target.tvStudioCategory = Utils.findRequiredViewAsType(source, R.id.tv_studio_category, "field 'tvStudioCategory'", TextView.class);
    target.rlStudioCategory = Utils.findRequiredViewAsType(source, R.id.rl_studio_category, "field 'rlStudioCategory'", RelativeLayout.class);
    target.tvFilter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tvFilter'", TextView.class);
    target.llFilter = Utils.findRequiredViewAsType(source, R.id.ll_filter, "field 'llFilter'", LinearLayout.class);
    target.rvStudio = Utils.findRequiredViewAsType(source, R.id.rv_studio, "field 'rvStudio'", RecyclerView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.llMainHeader = Utils.findRequiredViewAsType(source, R.id.ll_main_header, "field 'llMainHeader'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenStudioListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a repeated unbind fails on the check above instead of clearing
    // the fields twice.
    this.target = null;

    target.tvHotStudio = null;
    target.tvStudioCategory = null;
    target.rlStudioCategory = null;
    target.tvFilter = null;
    target.llFilter = null;
    target.rvStudio = null;
    target.tvResult = null;
    target.llMainHeader = null;
  }
}
