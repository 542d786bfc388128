/*
 * Binds the essay-question analysis fragment's twenty-two view fields: question header, answer
 * input and display, right-answer and analysis blocks, attached-file list, score, explanation and
 * word-count hints. Unlike the activity bindings, it has only the two-argument constructor, so the
 * caller must pass the root view the fragment inflated; no window is involved. Every field is
 * filled in one pass, and if any id is absent or has the wrong type the constructor throws partway
 * and leaves earlier fields already set. unbind nulls the stored target and then each field in the
 * same order, so views are no longer held through the fragment.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class ExaminationEssayQuestionDescV2Fragment_ViewBinding implements Unbinder {
  public ExaminationEssayQuestionDescV2Fragment target;

  /**
   * The fragment's fields must be assignable from this package, because they are written directly
   * rather than through setters.
   */
  @UiThread
  public ExaminationEssayQuestionDescV2Fragment_ViewBinding(
      ExaminationEssayQuestionDescV2Fragment target, View source) {
    this.target = target;

    // findRequiredViewAsType both locates and casts the view; the quoted label is used only in the
    // error message when the lookup fails.
    target.tvQuestionType = Utils.findRequiredViewAsType(source, R.id.tv_question_type, "field 'tvQuestionType'", TextView.class);
    target.tvQuestionNum = Utils.findRequiredViewAsType(source, R.id.tv_question_num, "field 'tvQuestionNum'", TextView.class);
    target.rlQuestionType = Utils.findRequiredViewAsType(source, R.id.rl_question_type, "field 'rlQuestionType'", RelativeLayout.class);
    // The question, right-answer and explanation fields are bound as HtmlTextView, so the views
    // with those ids in the layout must be of that class.
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", HtmlTextView.class);
    target.ivFullScreen = Utils.findRequiredViewAsType(source, R.id.iv_full_screen, "field 'ivFullScreen'", ImageView.class);
    // etAnswer and tvAnswer are both bound; the layout holds an editable field and a read-only
    // label for the answer.
    target.etAnswer = Utils.findRequiredViewAsType(source, R.id.et_answer, "field 'etAnswer'", EditText.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
    target.llAnswer = Utils.findRequiredViewAsType(source, R.id.ll_answer, "field 'llAnswer'", LinearLayout.class);
    target.rlQuestionState = Utils.findRequiredViewAsType(source, R.id.rl_question_state, "field 'rlQuestionState'", RelativeLayout.class);
    target.rlResultAnalysis = Utils.findRequiredViewAsType(source, R.id.rl_result_analysis, "field 'rlResultAnalysis'", RelativeLayout.class);
    target.rlAnaly = Utils.findRequiredViewAsType(source, R.id.rl_analy, "field 'rlAnaly'", RelativeLayout.class);
    target.rlRightAnswer = Utils.findRequiredViewAsType(source, R.id.rl_right_answer, "field 'rlRightAnswer'", RelativeLayout.class);
    target.tvRightAnswerKey = Utils.findRequiredViewAsType(source, R.id.tv_right_answer_key, "field 'tvRightAnswerKey'", TextView.class);
    target.tvRightAnswer = Utils.findRequiredViewAsType(source, R.id.tv_right_answer, "field 'tvRightAnswer'", HtmlTextView.class);
    target.rvQuestionFile = Utils.findRequiredViewAsType(source, R.id.rv_question_file, "field 'rvQuestionFile'", RecyclerView.class);
    // Two separate NestedScrollView fields are bound, one from nsv_answer and one from nsv_essay,
    // and both ids must exist in the layout.
    target.nsvAnswer = Utils.findRequiredViewAsType(source, R.id.nsv_answer, "field 'nsvAnswer'", NestedScrollView.class);
    target.nsvEssay = Utils.findRequiredViewAsType(source, R.id.nsv_essay, "field 'nsvEssay'", NestedScrollView.class);
    target.tvFileTips = Utils.findRequiredViewAsType(source, R.id.tv_file_tips, "field 'tvFileTips'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tvExplain'", HtmlTextView.class);
    target.tvWordNumberTips = Utils.findRequiredViewAsType(source, R.id.tv_word_number_tips, "field 'tvWordNumberTips'", TextView.class);
    target.tvMinWords = Utils.findRequiredViewAsType(source, R.id.tv_min_words, "field 'tvMinWords'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExaminationEssayQuestionDescV2Fragment target = this.target;
    // Calling unbind again after a successful call throws because target has been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is reset, so the fragment no longer holds views from the layout it was
    // bound to.
    target.tvQuestionType = null;
    target.tvQuestionNum = null;
    target.rlQuestionType = null;
    target.tvQuestion = null;
    target.ivFullScreen = null;
    target.etAnswer = null;
    target.tvAnswer = null;
    target.llAnswer = null;
    target.rlQuestionState = null;
    target.rlResultAnalysis = null;
    target.rlAnaly = null;
    target.rlRightAnswer = null;
    target.tvRightAnswerKey = null;
    target.tvRightAnswer = null;
    target.rvQuestionFile = null;
    target.nsvAnswer = null;
    target.nsvEssay = null;
    target.tvFileTips = null;
    target.tvScore = null;
    target.tvExplain = null;
    target.tvWordNumberTips = null;
    target.tvMinWords = null;
  }
}
