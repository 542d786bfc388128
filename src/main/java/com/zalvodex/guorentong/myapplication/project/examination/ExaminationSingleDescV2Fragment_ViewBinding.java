/*
 * Connects the fragment's @BindView fields to views in its inflated layout and releases them
 * again. The constructor looks up each id in the source view, checks the view's type and assigns
 * it to the matching field on target. unbind nulls those same fields, so the fragment no longer
 * holds the views, and it drops target as well.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.richtext.HtmlTextView;

public class ExaminationSingleDescV2Fragment_ViewBinding implements Unbinder {
  private ExaminationSingleDescV2Fragment target;

  @UiThread
  public ExaminationSingleDescV2Fragment_ViewBinding(ExaminationSingleDescV2Fragment target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is missing or the view has
    // another type, so the layout and the field declarations must match.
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
    ExaminationSingleDescV2Fragment target = this.target;
    // A second call finds target already null and throws, so each binding may be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This clears every field that the constructor sets; a new @BindView field needs a line in
    // both places.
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
