/*
 * Connects layout views to ExaminationSingleDescFragment's public fields in the ButterKnife
 * manner. The constructor looks up each id in the given root view and casts it into a field;
 * unbind later nulls those fields and drops the fragment reference. The binding is single-use: a
 * second unbind throws.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.richtext.HtmlTextView;

public class ExaminationSingleDescFragment_ViewBinding implements Unbinder {
  public ExaminationSingleDescFragment target;

  /**
   * Must run on the UI thread after the fragment's layout is inflated; source is the root that
   * contains every id.
   */
  @UiThread
  public ExaminationSingleDescFragment_ViewBinding(ExaminationSingleDescFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or has the wrong type, and the description
    // string names the field in that error.
    target.tvQuestionType = Utils.findRequiredViewAsType(source, R.id.tv_question_type, "field 'tvQuestionType'", TextView.class);
    target.tvQuestionNum = Utils.findRequiredViewAsType(source, R.id.tv_question_num, "field 'tvQuestionNum'", TextView.class);
    target.rlQuestionType = Utils.findRequiredViewAsType(source, R.id.rl_question_type, "field 'rlQuestionType'", RelativeLayout.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", HtmlTextView.class);
    target.rvAnswer = Utils.findRequiredViewAsType(source, R.id.rv_answer, "field 'rvAnswer'", RecyclerView.class);
    target.ivQuestionResult = Utils.findRequiredViewAsType(source, R.id.iv_question_result, "field 'ivQuestionResult'", ImageView.class);
    target.tvQuestionState = Utils.findRequiredViewAsType(source, R.id.tv_question_state, "field 'tvQuestionState'", TextView.class);
    target.rlQuestionState = Utils.findRequiredViewAsType(source, R.id.rl_question_state, "field 'rlQuestionState'", RelativeLayout.class);
    target.tvRightResult = Utils.findRequiredViewAsType(source, R.id.tv_right_result, "field 'tvRightResult'", TextView.class);
    target.rlResultAnalysis = Utils.findRequiredViewAsType(source, R.id.rl_result_analysis, "field 'rlResultAnalysis'", RelativeLayout.class);
    target.rlAnaly = Utils.findRequiredViewAsType(source, R.id.rl_analy, "field 'rlAnaly'", RelativeLayout.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tvExplain'", HtmlTextView.class);
    target.nsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'nsv'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExaminationSingleDescFragment target = this.target;
    // target is nulled on the first call, so this check makes a repeated unbind fail instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field lets the destroyed views be collected while the fragment instance
    // stays alive.
    target.tvQuestionType = null;
    target.tvQuestionNum = null;
    target.rlQuestionType = null;
    target.tvQuestion = null;
    target.rvAnswer = null;
    target.ivQuestionResult = null;
    target.tvQuestionState = null;
    target.rlQuestionState = null;
    target.tvRightResult = null;
    target.rlResultAnalysis = null;
    target.rlAnaly = null;
    target.tvScore = null;
    target.tvExplain = null;
    target.nsv = null;
  }
}
