/*
 * Binds the tvFile view of a DiscussFileViewHolder from its item view, and later releases it, in
 * ButterKnife's binding form.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class EssayQuestionFileIntermediary$DiscussFileViewHolder_ViewBinding implements Unbinder {
  public EssayQuestionFileIntermediary.DiscussFileViewHolder target;

  @UiThread
  public EssayQuestionFileIntermediary$DiscussFileViewHolder_ViewBinding(
      EssayQuestionFileIntermediary.DiscussFileViewHolder target, View source) {
    this.target = target;

    // Throws if R.id.tv_file is absent or not a TextView; the description names the field in the
    // error.
    target.tvFile = Utils.findRequiredViewAsType(source, R.id.tv_file, "field 'tvFile'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EssayQuestionFileIntermediary.DiscussFileViewHolder target = this.target;
    // unbind works once: clearing target makes a second call throw instead of silently nulling
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFile = null;
  }
}
