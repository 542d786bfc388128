/*
 * Connects a HomeWorkViewHolder's public view fields to views in one row layout and later releases
 * them. The constructor looks up each view by id under the given source view through ButterKnife's
 * Utils, which fails when a view is missing or has another type, and assigns it to the holder.
 * unbind clears every one of those fields and the held target. The constructor runs first, and
 * unbind may then be called once.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.R;

public class NewHomeWorkIntermediary$HomeWorkViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses its null value to detect a second call.
   */
  public NewHomeWorkIntermediary.HomeWorkViewHolder target;

  @UiThread
  public NewHomeWorkIntermediary$HomeWorkViewHolder_ViewBinding(
      NewHomeWorkIntermediary.HomeWorkViewHolder target, View source) {
    this.target = target;

    // Each description string names the field, so a missing or mistyped view is reported against
    // it; tvTitle's id comes from the imported cn.jzvd.R and the others from the app's R.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTotalScore = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_total_score, "field 'tvTotalScore'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_score, "field 'tvScore'", TextView.class);
    target.llScore = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.ll_score, "field 'llScore'", LinearLayout.class);
    target.tvSmallOperator = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_small_operator, "field 'tvSmallOperator'", TextView.class);
    target.tvBigOperator = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_big_operator, "field 'tvBigOperator'", TextView.class);
    target.llOperator = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.ll_operator, "field 'llOperator'", LinearLayout.class);
    target.tvSubmitTime = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_submit_time, "field 'tvSubmitTime'", TextView.class);
    target.tvReviewTime = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_review_time, "field 'tvReviewTime'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_state, "field 'tvState'", TextView.class);
    target.llTime = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.ll_time, "field 'llTime'", LinearLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    NewHomeWorkIntermediary.HomeWorkViewHolder target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTotalScore = null;
    target.tvScore = null;
    target.llScore = null;
    target.tvSmallOperator = null;
    target.tvBigOperator = null;
    target.llOperator = null;
    target.tvSubmitTime = null;
    target.tvReviewTime = null;
    target.tvState = null;
    target.llTime = null;
    target.tvTime = null;
  }
}
