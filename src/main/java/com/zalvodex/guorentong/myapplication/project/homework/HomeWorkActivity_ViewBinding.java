/*
 * Attaches the views of the homework activity's layout to that activity's fields: a header, a
 * course progress block, a refreshable list with its empty-state loader, text and retry button,
 * and the rate and progress widgets. The constructor looks up each view and stores it on the
 * target. unbind() later clears them all. The binding keeps the activity in target between those
 * two calls, and unbind can succeed once only.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;

public class HomeWorkActivity_ViewBinding implements Unbinder {
  /**
   * Refers to the bound activity until unbind runs. A null value means the binding has been
   * released.
   */
  public HomeWorkActivity target;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set.
   * Otherwise the required ids are missing and binding throws.
   */
  @UiThread
  public HomeWorkActivity_ViewBinding(HomeWorkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredView call throws if the id is absent under source, and the error message
   * names the field. The AsType variant also casts, so a layout view of the wrong class fails here
   * rather than at first use.
   */
  @UiThread
  public HomeWorkActivity_ViewBinding(HomeWorkActivity target, View source) {
    this.target = target;

    target.headerViewLayout = Utils.findRequiredView(source, R.id.setting_top, "field 'headerViewLayout'");
    target.courseProgressView = Utils.findRequiredView(source, R.id.blue_course_layout, "field 'courseProgressView'");
    target.backView = Utils.findRequiredView(source, R.id.title_back, "field 'backView'");
    target.courseTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'courseTitleTextView'", TextView.class);
    target.current_progress_textview = Utils.findRequiredViewAsType(source, R.id.current_progress_textview, "field 'current_progress_textview'", TextView.class);
    target.assessment_requirementsTextView = Utils.findRequiredViewAsType(source, R.id.assessment_requirements, "field 'assessment_requirementsTextView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_id, "field 'progressBar'", ProgressBar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.requiredElective_swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.requiredElective_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.vg_empty_container, "field 'mRlEmpty'", RelativeLayout.class);
    target.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'", ProgressBar.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, 2131302092, "field 'mTvEmpty'", TextView.class);
    target.net_freshButton = Utils.findRequiredViewAsType(source, R.id.net_fresh, "field 'net_freshButton'", Button.class);
    target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
    target.tvAchieve = Utils.findRequiredViewAsType(source, R.id.tv_achieve, "field 'tvAchieve'", TextView.class);
    target.tvRequire = Utils.findRequiredViewAsType(source, R.id.tv_require, "field 'tvRequire'", TextView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    target.pbRate = Utils.findRequiredViewAsType(source, R.id.pb_rate, "field 'pbRate'", CustomProgressBar.class);
    target.ivAttention = Utils.findRequiredViewAsType(source, R.id.iv_attention, "field 'ivAttention'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target and then nulling it before clearing the fields makes a second unbind throw
    // IllegalStateException instead of quietly running again.
    HomeWorkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each view reference lets the view tree be collected even if the activity object
    // lives on. Every field assigned in the constructor needs a matching null here.
    target.headerViewLayout = null;
    target.courseProgressView = null;
    target.backView = null;
    target.courseTitleTextView = null;
    target.current_progress_textview = null;
    target.assessment_requirementsTextView = null;
    target.progressBar = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.mRlEmpty = null;
    target.mPbEmptyLoader = null;
    target.mTvEmpty = null;
    target.net_freshButton = null;
    target.tvRate = null;
    target.tvAchieve = null;
    target.tvRequire = null;
    target.tvFinish = null;
    target.pbRate = null;
    target.ivAttention = null;
  }
}
