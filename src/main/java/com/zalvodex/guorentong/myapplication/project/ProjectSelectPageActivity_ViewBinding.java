/*
 * Binds ProjectSelectPageActivity's annotated view fields to views in its layout and clears them
 * again. The one-argument constructor searches the window's decor view, and the two-argument one
 * searches a given root. Each lookup is required, so a missing id or a wrong view type fails at
 * binding time rather than later. unbind nulls every bound field.
 */
package com.zalvodex.guorentong.myapplication.project;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.zalvodex.guorentong.myapplication.R;

public class ProjectSelectPageActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as released.
   */
  public ProjectSelectPageActivity target;

  @UiThread
  public ProjectSelectPageActivity_ViewBinding(ProjectSelectPageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProjectSelectPageActivity_ViewBinding(ProjectSelectPageActivity target, View source) {
    this.target = target;

    // Each lookup passes the field name as its message, so a failed lookup reports which field
    // could not be bound.
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.back_View = Utils.findRequiredView(source, R.id.title_back, "field 'back_View'");
    target.project_Selected_View = Utils.findRequiredView(source, R.id.project_select, "field 'project_Selected_View'");
    target.mSlTab = Utils.findRequiredViewAsType(source, R.id.sl_tab, "field 'mSlTab'", SlidingTabLayout.class);
    target.mMainVp = Utils.findRequiredViewAsType(source, R.id.main_vp, "field 'mMainVp'", ViewPager.class);
    target.mSplit = Utils.findRequiredView(source, R.id.split, "field 'mSplit'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectSelectPageActivity target = this.target;
    // A second unbind finds target null and throws, so each binding must be unbound once only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleName = null;
    target.back_View = null;
    target.project_Selected_View = null;
    target.mSlTab = null;
    target.mMainVp = null;
    target.mSplit = null;
  }
}
