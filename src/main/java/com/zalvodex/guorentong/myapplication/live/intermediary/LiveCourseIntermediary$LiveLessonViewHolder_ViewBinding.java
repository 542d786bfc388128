/*
 * Connects the six view fields of a live-lesson row holder to the views inside an inflated row,
 * and later clears them. The constructor looks up each view by resource id. unbind nulls every
 * field and the stored holder, so a second unbind call throws instead of running twice.
 */
package com.zalvodex.guorentong.myapplication.live.intermediary;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class LiveCourseIntermediary$LiveLessonViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the holder. Nulling it on unbind is how a repeated unbind is
   * detected.
   */
  private LiveCourseIntermediary.LiveLessonViewHolder target;

  @UiThread
  public LiveCourseIntermediary$LiveLessonViewHolder_ViewBinding(LiveCourseIntermediary.LiveLessonViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class.
    // The quoted string names the field in that error.
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    target.live_title_textView = Utils.findRequiredViewAsType(source, R.id.live_title_textView, "field 'live_title_textView'", TextView.class);
    target.tvOrg = Utils.findRequiredViewAsType(source, R.id.tv_org, "field 'tvOrg'", TextView.class);
    target.tvImageLabel = Utils.findRequiredViewAsType(source, R.id.tv_image_label, "field 'tvImageLabel'", TextView.class);
    target.tvLiveTime = Utils.findRequiredViewAsType(source, R.id.tv_live_time, "field 'tvLiveTime'", TextView.class);
    target.tvLivePlanState = Utils.findRequiredViewAsType(source, R.id.tv_live_plan_state, "field 'tvLivePlanState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveCourseIntermediary.LiveLessonViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImage = null;
    target.live_title_textView = null;
    target.tvOrg = null;
    target.tvImageLabel = null;
    target.tvLiveTime = null;
    target.tvLivePlanState = null;
  }
}
