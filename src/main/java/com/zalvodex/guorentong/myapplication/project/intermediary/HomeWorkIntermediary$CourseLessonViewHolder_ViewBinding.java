/*
 * Connects the five TextViews of a homework row holder to views in its inflated layout, and
 * releases them again. The constructor looks up each view by resource id and fails if a view is
 * absent or is not a TextView. unbind nulls the same fields so the holder no longer references the
 * views.
 */
package com.zalvodex.guorentong.myapplication.project.intermediary;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class HomeWorkIntermediary$CourseLessonViewHolder_ViewBinding implements Unbinder {
  public HomeWorkIntermediary.CourseLessonViewHolder target;

  @UiThread
  public HomeWorkIntermediary$CourseLessonViewHolder_ViewBinding(
      HomeWorkIntermediary.CourseLessonViewHolder target, View source) {
    this.target = target;

    // The quoted field description is what appears in the error message when this lookup fails.
    target.homework_title_textView = Utils.findRequiredViewAsType(source, R.id.homework_title_textView, "field 'homework_title_textView'", TextView.class);
    target.start_end_timeTextView = Utils.findRequiredViewAsType(source, R.id.homework_startend_time, "field 'start_end_timeTextView'", TextView.class);
    target.tvSubmitTime = Utils.findRequiredViewAsType(source, R.id.tv_submit_time, "field 'tvSubmitTime'", TextView.class);
    target.scoreTextView = Utils.findRequiredViewAsType(source, R.id.score_sum_textview, "field 'scoreTextView'", TextView.class);
    target.homework_backTextView = Utils.findRequiredViewAsType(source, R.id.homework_back, "field 'homework_backTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeWorkIntermediary.CourseLessonViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here is what makes the check above trip on a repeated call.
    this.target = null;

    target.homework_title_textView = null;
    target.start_end_timeTextView = null;
    target.tvSubmitTime = null;
    target.scoreTextView = null;
    target.homework_backTextView = null;
  }
}
