/*
 * Connects the file row's holder to its layout: the constructor finds the required tv_file view,
 * throwing if it is absent or not a TextView, and stores it in the holder's tvFile field. unbind
 * clears that field and the stored target, so a second unbind throws IllegalStateException.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class EssayQuestionFileV2Intermediary$DiscussFileViewHolder_ViewBinding implements Unbinder {
  public EssayQuestionFileV2Intermediary.DiscussFileViewHolder target;

  @UiThread
  public EssayQuestionFileV2Intermediary$DiscussFileViewHolder_ViewBinding(
      EssayQuestionFileV2Intermediary.DiscussFileViewHolder target, View source) {
    this.target = target;

    target.tvFile = Utils.findRequiredViewAsType(source, R.id.tv_file, "field 'tvFile'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EssayQuestionFileV2Intermediary.DiscussFileViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFile = null;
  }
}
