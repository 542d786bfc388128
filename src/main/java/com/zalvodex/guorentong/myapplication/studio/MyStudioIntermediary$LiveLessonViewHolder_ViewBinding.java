/*
 * Wires the views of one studio list row into a LiveLessonViewHolder and releases them again
 * through ButterKnife's Unbinder. The constructor finds five child views by id in the row and
 * stores them in the holder's fields. unbind() sets those fields back to null.
 */
package com.zalvodex.guorentong.myapplication.studio;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class MyStudioIntermediary$LiveLessonViewHolder_ViewBinding implements Unbinder {
  /**
   * This field is null once unbind() has run, and unbind() uses that null to detect a repeated
   * call.
   */
  public MyStudioIntermediary.LiveLessonViewHolder target;

  @UiThread
  public MyStudioIntermediary$LiveLessonViewHolder_ViewBinding(MyStudioIntermediary.LiveLessonViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is a required one, so binding fails at once if the row layout lacks the id or
    // the view has a different type.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.rlMainItem = Utils.findRequiredViewAsType(source, R.id.rl_main_item, "field 'rlMainItem'", RelativeLayout.class);
    target.tvReviewState = Utils.findRequiredViewAsType(source, R.id.tv_review_state, "field 'tvReviewState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyStudioIntermediary.LiveLessonViewHolder target = this.target;
    // A second call to unbind() throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the holder's fields, so the instance counts as unbound from
    // this point on.
    this.target = null;

    target.ivImage = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.rlMainItem = null;
    target.tvReviewState = null;
  }
}
