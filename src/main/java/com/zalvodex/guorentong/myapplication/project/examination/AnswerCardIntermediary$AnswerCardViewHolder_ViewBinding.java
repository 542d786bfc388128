/*
 * Butter Knife view binding for the answer card row holder. The constructor looks up each required
 * child view in the row layout and stores it in the holder's public fields. unbind clears those
 * fields again. The constructor must run first, and unbind works once: a second call finds the
 * target already cleared and throws.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class AnswerCardIntermediary$AnswerCardViewHolder_ViewBinding implements Unbinder {
  public AnswerCardIntermediary.AnswerCardViewHolder target;

  @UiThread
  public AnswerCardIntermediary$AnswerCardViewHolder_ViewBinding(AnswerCardIntermediary.AnswerCardViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row or the view has another
    // class, and the quoted field name goes into the error message.
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    target.rlStudyBottom = Utils.findRequiredViewAsType(source, R.id.rl_study_bottom, "field 'rlStudyBottom'", RelativeLayout.class);
    target.tvStudyPeople = Utils.findRequiredViewAsType(source, R.id.tv_study_people, "field 'tvStudyPeople'", TextView.class);
    target.ivTryLesson = Utils.findRequiredViewAsType(source, R.id.iv_try_lesson, "field 'ivTryLesson'", ImageView.class);
    // This id comes from the cn.jzvd library's R class, not the app's own R.
    target.tvTitle = Utils.findRequiredViewAsType(source, cn.jzvd.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvOrg = Utils.findRequiredViewAsType(source, R.id.tv_org, "field 'tvOrg'", TextView.class);
    target.tvExaming = Utils.findRequiredViewAsType(source, R.id.tv_examing, "field 'tvExaming'", TextView.class);
    // The field is a plain View, so no cast to a narrower type is needed.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read and then nulled before the fields are cleared, so any later unbind hits
    // the null check and throws.
    AnswerCardIntermediary.AnswerCardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImage = null;
    target.rlStudyBottom = null;
    target.tvStudyPeople = null;
    target.ivTryLesson = null;
    target.tvTitle = null;
    target.tvOrg = null;
    target.tvExaming = null;
    target.viewLine = null;
    target.tvPrice = null;
  }
}
