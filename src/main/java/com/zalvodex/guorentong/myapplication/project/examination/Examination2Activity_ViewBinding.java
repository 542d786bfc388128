/*
 * Binds Examination2Activity's progress, summary, list and empty-state views to its fields. The
 * one-argument constructor searches the window's decor view, so it must run after the activity's
 * content view is set. Each lookup throws if its id is missing or the view has the wrong type.
 * unbind nulls every field and the target, so calling it twice throws IllegalStateException.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;

public class Examination2Activity_ViewBinding implements Unbinder {
  public Examination2Activity target;

  @UiThread
  public Examination2Activity_ViewBinding(Examination2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Examination2Activity_ViewBinding(Examination2Activity target, View source) {
    this.target = target;

    target.pbRate = Utils.findRequiredViewAsType(source, R.id.pb_rate, "field 'pbRate'", CustomProgressBar.class);
    target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
    target.ivAttention = Utils.findRequiredViewAsType(source, R.id.iv_attention, "field 'ivAttention'", ImageView.class);
    target.tvRequire = Utils.findRequiredViewAsType(source, R.id.tv_require, "field 'tvRequire'", TextView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    target.tvAchieve = Utils.findRequiredViewAsType(source, R.id.tv_achieve, "field 'tvAchieve'", TextView.class);
    // The list field is bound to the id rv_discuss rather than an id named after the field, so the
    // layout must keep that id.
    target.rvExamination = Utils.findRequiredViewAsType(source, R.id.rv_discuss, "field 'rvExamination'", RecyclerView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Examination2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pbRate = null;
    target.tvRate = null;
    target.ivAttention = null;
    target.tvRequire = null;
    target.tvFinish = null;
    target.tvAchieve = null;
    target.rvExamination = null;
    target.mTvEmpty = null;
  }
}
