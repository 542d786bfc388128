/*
 * Binds the thirteen view fields of an exam list row holder to views found in a row layout, and
 * clears them again on unbind. The constructor looks up each view by id in the source view and
 * casts it to the field's type, and unbind nulls both the held target and every field. Unbind may
 * run only once per binding instance.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.R;

public class Examination2Intermediary$ExaminationViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here; unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  public Examination2Intermediary.ExaminationViewHolder target;

  @UiThread
  public Examination2Intermediary$ExaminationViewHolder_ViewBinding(Examination2Intermediary.ExaminationViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife's Utils throws if the id is absent from source or the
    // view is not of the given class, and the quoted field name goes into that message. The
    // tv_title id is read from the imported R class, while the lines below use the application's
    // R.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvBigOperator = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_big_operator, "field 'tvBigOperator'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_state, "field 'tvState'", TextView.class);
    target.llTime = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.ll_time, "field 'llTime'", LinearLayout.class);
    target.tvLimitTime = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_limit_time, "field 'tvLimitTime'", TextView.class);
    target.tvExamTime = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_exam_time, "field 'tvExamTime'", TextView.class);
    target.ivExamTime = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.iv_exam_time, "field 'ivExamTime'", ImageView.class);
    target.tvTotalScore = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_total_score, "field 'tvTotalScore'", TextView.class);
    target.tvPassScore = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_pass_score, "field 'tvPassScore'", TextView.class);
    target.tvFinalScore = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_final_score, "field 'tvFinalScore'", TextView.class);
    target.llExamTime = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.ll_exam_time, "field 'llExamTime'", LinearLayout.class);
    target.llScore = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.ll_score, "field 'llScore'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Examination2Intermediary.ExaminationViewHolder target = this.target;
    // A repeated unbind throws instead of passing silently, because the first call already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field removes the holder's references to the row's views once the binding is
    // released.
    target.tvTitle = null;
    target.tvBigOperator = null;
    target.tvTime = null;
    target.tvState = null;
    target.llTime = null;
    target.tvLimitTime = null;
    target.tvExamTime = null;
    target.ivExamTime = null;
    target.tvTotalScore = null;
    target.tvPassScore = null;
    target.tvFinalScore = null;
    target.llExamTime = null;
    target.llScore = null;
  }
}
