/*
 * Binds the six view fields of TwoConfirmActivity to views found by id under a source view, and
 * clears them again on unbind.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class TwoConfirmActivity_ViewBinding implements Unbinder {
  public TwoConfirmActivity activity;

  @UiThread
  public TwoConfirmActivity_ViewBinding(TwoConfirmActivity activity) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public TwoConfirmActivity_ViewBinding(TwoConfirmActivity activity, View source) {
    this.activity = activity;

    // findRequiredViewAsType throws if an id is missing or the view has the wrong type; the quoted
    // field name appears in that error.
    activity.tvFamousRemark = Utils.findRequiredViewAsType(source, R.id.tv_famous_remark, "field 'tvFamousRemark'", TextView.class);
    activity.rlFamousRemark = Utils.findRequiredViewAsType(source, R.id.rl_famous_remark, "field 'rlFamousRemark'", RelativeLayout.class);
    activity.tvGoOn = Utils.findRequiredViewAsType(source, R.id.tv_go_on, "field 'tvGoOn'", TextView.class);
    activity.tvWithdraw = Utils.findRequiredViewAsType(source, R.id.tv_withdraw, "field 'tvWithdraw'", TextView.class);
    activity.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    activity.llBottomTips = Utils.findRequiredViewAsType(source, R.id.ll_bottom_tips, "field 'llBottomTips'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TwoConfirmActivity activity = this.activity;
    // A second unbind throws because the first clears this.activity; nulling the fields drops the
    // activity's references to these views.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.tvFamousRemark = null;
    activity.rlFamousRemark = null;
    activity.tvGoOn = null;
    activity.tvWithdraw = null;
    activity.tvTips = null;
    activity.llBottomTips = null;
  }
}
