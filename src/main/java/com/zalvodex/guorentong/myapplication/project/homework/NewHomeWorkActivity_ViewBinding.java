/*
 * Connects the newer homework activity to its rate progress bar, attention icon, rate,
 * requirement, finish and achievement texts, and its homework list. The constructor finds each
 * required view and stores it on the target. unbind() releases them once.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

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

public class NewHomeWorkActivity_ViewBinding implements Unbinder {
  public NewHomeWorkActivity target;

  @UiThread
  public NewHomeWorkActivity_ViewBinding(NewHomeWorkActivity target) {
    // Needs the content view to be set first, because the lookup starts at the window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewHomeWorkActivity_ViewBinding(NewHomeWorkActivity target, View source) {
    this.target = target;

    target.pbRate = Utils.findRequiredViewAsType(source, R.id.pb_rate, "field 'pbRate'", CustomProgressBar.class);
    target.ivAttention = Utils.findRequiredViewAsType(source, R.id.iv_attention, "field 'ivAttention'", ImageView.class);
    target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
    target.tvRequire = Utils.findRequiredViewAsType(source, R.id.tv_require, "field 'tvRequire'", TextView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    target.tvAchieve = Utils.findRequiredViewAsType(source, R.id.tv_achieve, "field 'tvAchieve'", TextView.class);
    // The list field is filled from the rv_discuss id. A layout without that id makes binding
    // throw.
    target.rvHomework = Utils.findRequiredViewAsType(source, R.id.rv_discuss, "field 'rvHomework'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewHomeWorkActivity target = this.target;
    // Clearing target before the fields lets a repeated unbind be caught and reported with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pbRate = null;
    target.ivAttention = null;
    target.tvRate = null;
    target.tvRequire = null;
    target.tvFinish = null;
    target.tvAchieve = null;
    target.rvHomework = null;
  }
}
