/*
 * Connects the seven TextViews of one meeting row to a ProjectLiveViewHolder and clears them
 * again. ButterKnife.bind in the holder's constructor reaches this class with the row's root as
 * source. Each id is looked up and cast to TextView, and a missing or mismatched view throws with
 * the field name in the message. unbind works once per binding and throws IllegalStateException
 * afterwards.
 */
package com.zalvodex.guorentong.myapplication.project.meeting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class MeetingCourseIntermediary$ProjectLiveViewHolder_ViewBinding implements Unbinder {
  public MeetingCourseIntermediary.ProjectLiveViewHolder holder;

  @UiThread
  public MeetingCourseIntermediary$ProjectLiveViewHolder_ViewBinding(
      MeetingCourseIntermediary.ProjectLiveViewHolder holder, View source) {
    this.holder = holder;

    holder.tvTimeDay = Utils.findRequiredViewAsType(source, R.id.tv_time_day, "field 'tvTimeDay'", TextView.class);
    holder.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    holder.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    holder.tvStudyMeetingId = Utils.findRequiredViewAsType(source, R.id.tv_study_meeting_id, "field 'tvStudyMeetingId'", TextView.class);
    holder.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    // The title id comes from cn.jzvd.R rather than the app's own R, matching the @BindView on
    // tvTitle.
    holder.tvTitle = Utils.findRequiredViewAsType(source, cn.jzvd.R.id.tv_title, "field 'tvTitle'", TextView.class);
    holder.tvMeetingEnter = Utils.findRequiredViewAsType(source, R.id.tv_meeting_enter, "field 'tvMeetingEnter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeetingCourseIntermediary.ProjectLiveViewHolder holder = this.holder;
    // Guard against a second unbind: holder is nulled right after this check, so a repeated call
    // stops here.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.tvTimeDay = null;
    holder.tvDate = null;
    holder.tvTime = null;
    holder.tvStudyMeetingId = null;
    holder.tvState = null;
    holder.tvTitle = null;
    holder.tvMeetingEnter = null;
  }
}
