/*
 * Finds thirteen views of an ExaminationJudgeDescFragment under a root view by resource id and
 * stores each one in the fragment's public field of the same name. The constructor has to run on
 * the UI thread before the fragment reads any of those fields. unbind clears the same fields so
 * the fragment holds no view references after its layout is gone. Each binding can be unbound
 * once; a second call throws.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.richtext.HtmlTextView;

public class ExaminationJudgeDescFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  public ExaminationJudgeDescFragment target;

  @UiThread
  public ExaminationJudgeDescFragment_ViewBinding(ExaminationJudgeDescFragment target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is absent under source or
    // the view is not of the given class, so a layout missing any of these ids fails at the first
    // missing one.
    target.tvQuestionType = Utils.findRequiredViewAsType(source, R.id.tv_question_type, "field 'tvQuestionType'", TextView.class);
    target.tvQuestionNum = Utils.findRequiredViewAsType(source, R.id.tv_question_num, "field 'tvQuestionNum'", TextView.class);
    target.rlQuestionType = Utils.findRequiredViewAsType(source, R.id.rl_question_type, "field 'rlQuestionType'", RelativeLayout.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", HtmlTextView.class);
    target.ivQuestionResult = Utils.findRequiredViewAsType(source, R.id.iv_question_result, "field 'ivQuestionResult'", ImageView.class);
    target.tvQuestionState = Utils.findRequiredViewAsType(source, R.id.tv_question_state, "field 'tvQuestionState'", TextView.class);
    target.rlQuestionState = Utils.findRequiredViewAsType(source, R.id.rl_question_state, "field 'rlQuestionState'", RelativeLayout.class);
    target.tvRightResult = Utils.findRequiredViewAsType(source, R.id.tv_right_result, "field 'tvRightResult'", TextView.class);
    target.rlResultAnalysis = Utils.findRequiredViewAsType(source, R.id.rl_result_analysis, "field 'rlResultAnalysis'", RelativeLayout.class);
    target.rlAnaly = Utils.findRequiredViewAsType(source, R.id.rl_analy, "field 'rlAnaly'", RelativeLayout.class);
    target.rvAnswer = Utils.findRequiredViewAsType(source, R.id.rv_answer, "field 'rvAnswer'", RecyclerView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tvExplain'", HtmlTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExaminationJudgeDescFragment target = this.target;
    // Reads target and then clears it before touching fields, so a second unbind reaches this
    // check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same thirteen fields the constructor set, in the same order, so nothing bound
    // survives unbind.
    target.tvQuestionType = null;
    target.tvQuestionNum = null;
    target.rlQuestionType = null;
    target.tvQuestion = null;
    target.ivQuestionResult = null;
    target.tvQuestionState = null;
    target.rlQuestionState = null;
    target.tvRightResult = null;
    target.rlResultAnalysis = null;
    target.rlAnaly = null;
    target.rvAnswer = null;
    target.tvScore = null;
    target.tvExplain = null;
  }
}
