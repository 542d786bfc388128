/*
 * Fills the three views of one multi-answer list row: option letter, option container and
 * rich-text description. The holder's constructor supplies the row view as the search root.
 * unbind() releases them.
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

public class MultiAnswerIntermediary$MultiAnswerViewHolder_ViewBinding implements Unbinder {
  public MultiAnswerIntermediary.MultiAnswerViewHolder target;

  @UiThread
  public MultiAnswerIntermediary$MultiAnswerViewHolder_ViewBinding(MultiAnswerIntermediary.MultiAnswerViewHolder target,
      View source) {
    // There is no window-based constructor here, so the caller must pass the inflated item view as
    // source. The ids are looked up inside that row only.
    this.target = target;

    target.tvOption = Utils.findRequiredViewAsType(source, R.id.tv_option, "field 'tvOption'", TextView.class);
    target.llOption = Utils.findRequiredViewAsType(source, R.id.ll_option, "field 'llOption'", LinearLayout.class);
    target.tvQuestionDesc = Utils.findRequiredViewAsType(source, R.id.tv_question_desc, "field 'tvQuestionDesc'", HtmlTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiAnswerIntermediary.MultiAnswerViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOption = null;
    target.llOption = null;
    target.tvQuestionDesc = null;
  }
}
