/*
 * Wires LiveClassActivity's annotated view fields to the views found by id under a root view, and
 * clears them again on unbind. The one-argument constructor uses the window's decor view as that
 * root, so the activity's content must already be set. Each required lookup throws an exception
 * naming the field if its id is missing or its view has the wrong type.
 */
package com.zalvodex.guorentong.myapplication.project.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;

/**
 * Holds the target until unbind; a null target marks the bindings as cleared.
 */
public class LiveClassActivity_ViewBinding implements Unbinder {
  public LiveClassActivity target;

  @UiThread
  public LiveClassActivity_ViewBinding(LiveClassActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveClassActivity_ViewBinding(LiveClassActivity target, View source) {
    this.target = target;

    // headerView, courseProgressView and backView are looked up as plain View; every other lookup
    // is cast to the field's declared type.
    target.headerView = Utils.findRequiredView(source, R.id.setting_top, "field 'headerView'");
    target.courseProgressView = Utils.findRequiredView(source, R.id.blue_course_layout, "field 'courseProgressView'");
    target.backView = Utils.findRequiredView(source, R.id.title_back, "field 'backView'");
    target.courseTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'courseTitleTextView'", TextView.class);
    target.current_progress_textview = Utils.findRequiredViewAsType(source, R.id.current_progress_textview, "field 'current_progress_textview'", TextView.class);
    target.assessment_requirementsTextView = Utils.findRequiredViewAsType(source, R.id.assessment_requirements, "field 'assessment_requirementsTextView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_id, "field 'progressBar'", ProgressBar.class);
    target.do_atpc_change_textview = Utils.findRequiredViewAsType(source, R.id.do_atpc_change_textview, "field 'do_atpc_change_textview'", TextView.class);
    // This id is the only one taken from R.id; the rest come from R.id.
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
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
    LiveClassActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the guard above trips on any later call.
    this.target = null;

    // Every field set in the constructor is nulled so the activity stops holding these views;
    // swipeRefreshLayout is not among them.
    target.headerView = null;
    target.courseProgressView = null;
    target.backView = null;
    target.courseTitleTextView = null;
    target.current_progress_textview = null;
    target.assessment_requirementsTextView = null;
    target.progressBar = null;
    target.do_atpc_change_textview = null;
    target.mTvEmpty = null;
    target.tvRate = null;
    target.tvAchieve = null;
    target.tvRequire = null;
    target.tvFinish = null;
    target.pbRate = null;
    target.ivAttention = null;
  }
}
