/*
 * Binds the examination activity's seven view fields by finding each one by id under a root view,
 * and clears them again on unbind. The one-argument constructor takes the window's decor view as
 * that root and hands off to the two-argument one. The binding holds its target until unbind,
 * which nulls both the target reference and every bound field, so a binding can be unbound once
 * only.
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

public class ExaminationActivity_ViewBinding implements Unbinder {
  public ExaminationActivity target;

  @UiThread
  public ExaminationActivity_ViewBinding(ExaminationActivity target) {
    // The decor view is the window's top-level view, so this relies on the activity's layout
    // already being set before the binding is made.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExaminationActivity_ViewBinding(ExaminationActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class; the quoted
    // field name only labels that error.
    target.pbRate = Utils.findRequiredViewAsType(source, R.ViewIds.pb_rate, "field 'pbRate'", CustomProgressBar.class);
    target.tvRate = Utils.findRequiredViewAsType(source, R.ViewIds.tv_rate, "field 'tvRate'", TextView.class);
    target.ivAttention = Utils.findRequiredViewAsType(source, R.ViewIds.iv_attention, "field 'ivAttention'", ImageView.class);
    target.tvRequire = Utils.findRequiredViewAsType(source, R.ViewIds.tv_require, "field 'tvRequire'", TextView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.ViewIds.tv_finish, "field 'tvFinish'", TextView.class);
    target.tvAchieve = Utils.findRequiredViewAsType(source, R.ViewIds.tv_achieve, "field 'tvAchieve'", TextView.class);
    target.rvExamination = Utils.findRequiredViewAsType(source, R.ViewIds.rv_discuss, "field 'rvExamination'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExaminationActivity target = this.target;
    // A second call finds target already null and fails loudly here rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pbRate = null;
    target.tvRate = null;
    target.ivAttention = null;
    target.tvRequire = null;
    target.tvFinish = null;
    target.tvAchieve = null;
    target.rvExamination = null;
  }
}
