/*
 * Connects a LiveLessonViewHolder to the views of one inflated item layout, and later releases
 * them. The constructor looks up ten views in the source view by resource id, casts each one to
 * its widget type and stores it in the matching holder field. unbind sets the same ten fields to
 * null and drops the holder reference. That reference also records whether the binding is still
 * live.
 */
package com.zalvodex.guorentong.myapplication.project.intermediary;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class ProjectLessonIntermediary$LiveLessonViewHolder_ViewBinding implements Unbinder {
  public ProjectLessonIntermediary.LiveLessonViewHolder target;

  @UiThread
  public ProjectLessonIntermediary$LiveLessonViewHolder_ViewBinding(
      ProjectLessonIntermediary.LiveLessonViewHolder target, View source) {
    this.target = target;

    // Each lookup puts the field name in its description string, so a missing or wrongly typed
    // view is reported by field. These ids must stay in step with the @BindView annotations on the
    // holder.
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    target.live_statusTextView = Utils.findRequiredViewAsType(source, R.id.live_status_textViewid, "field 'live_statusTextView'", TextView.class);
    target.live_title_textView = Utils.findRequiredViewAsType(source, R.id.live_title_textView, "field 'live_title_textView'", TextView.class);
    target.time_TextView = Utils.findRequiredViewAsType(source, R.id.project_time, "field 'time_TextView'", TextView.class);
    target.hostUnit_TextView = Utils.findRequiredViewAsType(source, R.id.hostUnit, "field 'hostUnit_TextView'", TextView.class);
    target.shelfUnShelfStatusTextView = Utils.findRequiredViewAsType(source, R.id.shelfUnShelfStatusTextView, "field 'shelfUnShelfStatusTextView'", TextView.class);
    target.tvEnroll = Utils.findRequiredViewAsType(source, R.id.tv_enroll, "field 'tvEnroll'", TextView.class);
    target.rlTime = Utils.findRequiredViewAsType(source, R.id.rl_time, "field 'rlTime'", RelativeLayout.class);
    target.rlExaming = Utils.findRequiredViewAsType(source, R.id.rl_examing, "field 'rlExaming'", RelativeLayout.class);
    target.tvExaming = Utils.findRequiredViewAsType(source, R.id.tv_examing, "field 'tvExaming'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectLessonIntermediary.LiveLessonViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This is cleared before the fields, so the guard above trips on any later call.
    this.target = null;

    target.mIvImage = null;
    target.live_statusTextView = null;
    target.live_title_textView = null;
    target.time_TextView = null;
    target.hostUnit_TextView = null;
    target.shelfUnShelfStatusTextView = null;
    target.tvEnroll = null;
    target.rlTime = null;
    target.rlExaming = null;
    target.tvExaming = null;
  }
}
