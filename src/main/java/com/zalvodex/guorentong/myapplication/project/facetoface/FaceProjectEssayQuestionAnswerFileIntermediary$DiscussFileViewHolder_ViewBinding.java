/*
 * Binds the single file-name TextView of a DiscussFileViewHolder in the answer-file list and
 * clears it again on unbind. The holder's constructor calls ButterKnife.bind, which creates this
 * binding.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class FaceProjectEssayQuestionAnswerFileIntermediary$DiscussFileViewHolder_ViewBinding implements Unbinder {
  public FaceProjectEssayQuestionAnswerFileIntermediary.DiscussFileViewHolder target;

  @UiThread
  public FaceProjectEssayQuestionAnswerFileIntermediary$DiscussFileViewHolder_ViewBinding(FaceProjectEssayQuestionAnswerFileIntermediary.DiscussFileViewHolder target,
      View source) {
    this.target = target;

    // Throws if the item view has no TextView with the id tv_file.
    target.tvFile = Utils.findRequiredViewAsType(source, R.id.tv_file, "field 'tvFile'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceProjectEssayQuestionAnswerFileIntermediary.DiscussFileViewHolder target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFile = null;
  }
}
