/*
 * Binds the three child views of a multiple-choice answer row into the holder's fields, and later
 * clears them. The constructor looks each view up by resource id under the source view, and
 * ButterKnife's required lookup throws if a view is missing or of another type. unbind nulls the
 * fields and may run only once per binding.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.richtext.HtmlTextView;

public class MultiAnswerV2Intermediary$MultiAnswerViewHolder_ViewBinding implements Unbinder {
  public MultiAnswerV2Intermediary.MultiAnswerViewHolder holder;

  @UiThread
  public MultiAnswerV2Intermediary$MultiAnswerViewHolder_ViewBinding(MultiAnswerV2Intermediary.MultiAnswerViewHolder holder, View source) {
    this.holder = holder;

    holder.tvOption = Utils.findRequiredViewAsType(source, R.id.tv_option, "field 'tvOption'", TextView.class);
    holder.llOption = Utils.findRequiredViewAsType(source, R.id.ll_option, "field 'llOption'", LinearLayout.class);
    holder.tvQuestionDesc = Utils.findRequiredViewAsType(source, R.id.tv_question_desc, "field 'tvQuestionDesc'", HtmlTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiAnswerV2Intermediary.MultiAnswerViewHolder holder = this.holder;
    // A null holder means unbind has already run, so a second call throws instead of silently
    // doing nothing.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.tvOption = null;
    holder.llOption = null;
    holder.tvQuestionDesc = null;
  }
}
