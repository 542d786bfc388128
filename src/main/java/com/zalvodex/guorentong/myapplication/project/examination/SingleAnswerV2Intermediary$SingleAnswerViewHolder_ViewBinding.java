/*
 * Binds the three child views of a single-choice answer row into the holder's fields, and later
 * clears them. The constructor finds each view by resource id under the source view, and
 * ButterKnife's required lookup throws if one is missing or of the wrong type. unbind nulls the
 * fields and throws if called again.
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

public class SingleAnswerV2Intermediary$SingleAnswerViewHolder_ViewBinding implements Unbinder {
  public SingleAnswerV2Intermediary.SingleAnswerViewHolder holder;

  @UiThread
  public SingleAnswerV2Intermediary$SingleAnswerViewHolder_ViewBinding(SingleAnswerV2Intermediary.SingleAnswerViewHolder holder,
      View source) {
    this.holder = holder;

    holder.tvOption = Utils.findRequiredViewAsType(source, R.id.tv_option, "field 'tvOption'", TextView.class);
    holder.llOption = Utils.findRequiredViewAsType(source, R.id.ll_option, "field 'llOption'", LinearLayout.class);
    holder.tvQuestionDesc = Utils.findRequiredViewAsType(source, R.id.tv_question_desc, "field 'tvQuestionDesc'", HtmlTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleAnswerV2Intermediary.SingleAnswerViewHolder holder = this.holder;
    // After the first unbind the holder reference is null, so a repeated call fails here.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.tvOption = null;
    holder.llOption = null;
    holder.tvQuestionDesc = null;
  }
}
