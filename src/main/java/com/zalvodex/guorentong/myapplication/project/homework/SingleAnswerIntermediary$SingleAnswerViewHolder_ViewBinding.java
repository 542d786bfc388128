/*
 * Fills a SingleAnswerViewHolder's three row fields by looking up their ids in the given source
 * view, and unbind sets those fields back to null. The binding keeps its target only until unbind,
 * so one binding can be cleared only once.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.richtext.HtmlTextView;

public class SingleAnswerIntermediary$SingleAnswerViewHolder_ViewBinding implements Unbinder {
  public SingleAnswerIntermediary.SingleAnswerViewHolder target;

  @UiThread
  public SingleAnswerIntermediary$SingleAnswerViewHolder_ViewBinding(
      SingleAnswerIntermediary.SingleAnswerViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name appears in that error.
    target.tvOption = Utils.findRequiredViewAsType(source, R.id.tv_option, "field 'tvOption'", TextView.class);
    target.llOption = Utils.findRequiredViewAsType(source, R.id.ll_option, "field 'llOption'", LinearLayout.class);
    target.tvQuestionDesc = Utils.findRequiredViewAsType(source, R.id.tv_question_desc, "field 'tvQuestionDesc'", HtmlTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleAnswerIntermediary.SingleAnswerViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOption = null;
    target.llOption = null;
    target.tvQuestionDesc = null;
  }
}
