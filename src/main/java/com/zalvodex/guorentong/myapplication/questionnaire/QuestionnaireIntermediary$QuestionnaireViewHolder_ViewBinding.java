/*
 * Wires the four text views of a questionnaire list row into the holder's public fields on
 * construction and clears them again on unbind. The constructor looks each view up by id in the
 * row view. After unbind, the holder no longer references those views.
 */
package com.zalvodex.guorentong.myapplication.questionnaire;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class QuestionnaireIntermediary$QuestionnaireViewHolder_ViewBinding implements Unbinder {
  private QuestionnaireIntermediary.QuestionnaireViewHolder target;

  /**
   * Each lookup throws when the id is not found in the source view or the view is not a TextView,
   * and the quoted field name appears in that message.
   */
  @UiThread
  public QuestionnaireIntermediary$QuestionnaireViewHolder_ViewBinding(QuestionnaireIntermediary.QuestionnaireViewHolder target,
      View source) {
    this.target = target;

    target.tvQuestionnaireTitle = Utils.findRequiredViewAsType(source, R.id.tv_questionnaire_title, "field 'tvQuestionnaireTitle'", TextView.class);
    target.tvQuestionnaireSourceFlag = Utils.findRequiredViewAsType(source, R.id.tv_questionnaire_source_flag, "field 'tvQuestionnaireSourceFlag'", TextView.class);
    target.tvQuestionnaireTime = Utils.findRequiredViewAsType(source, R.id.tv_questionnaire_time, "field 'tvQuestionnaireTime'", TextView.class);
    target.tvQuestionnaireState = Utils.findRequiredViewAsType(source, R.id.tv_questionnaire_state, "field 'tvQuestionnaireState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionnaireIntermediary.QuestionnaireViewHolder target = this.target;
    // A second unbind finds target already null and throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQuestionnaireTitle = null;
    target.tvQuestionnaireSourceFlag = null;
    target.tvQuestionnaireTime = null;
    target.tvQuestionnaireState = null;
  }
}
