/*
 * Connects the views of a MeetingCourseActivity layout to the activity's public fields and clears
 * them again. The one-argument constructor searches from the window's decor view and hands off to
 * the two-argument one. That constructor looks up each id under source and casts the view to the
 * field's type. A missing view or a wrong type makes the lookup throw, with the field named in the
 * message. unbind may run only once: it nulls target before clearing the fields, so a second call
 * throws IllegalStateException.
 */
package com.zalvodex.guorentong.myapplication.project.meeting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;

public class MeetingCourseActivity_ViewBinding implements Unbinder {
  public MeetingCourseActivity target;

  @UiThread
  public MeetingCourseActivity_ViewBinding(MeetingCourseActivity target) {
    // The decor view spans the whole window, so every view of the content layout can be found from
    // it; the activity's content must already be set when this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeetingCourseActivity_ViewBinding(MeetingCourseActivity target, View source) {
    this.target = target;

    target.rvMeeting = Utils.findRequiredViewAsType(source, R.id.rv_meeting, "field 'rvMeeting'", RecyclerView.class);
    target.pbRate = Utils.findRequiredViewAsType(source, R.id.pb_rate, "field 'pbRate'", CustomProgressBar.class);
    target.ivAttention = Utils.findRequiredViewAsType(source, R.id.iv_attention, "field 'ivAttention'", ImageView.class);
    target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
    target.tvRequire = Utils.findRequiredViewAsType(source, R.id.tv_require, "field 'tvRequire'", TextView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    target.tvAchieve = Utils.findRequiredViewAsType(source, R.id.tv_achieve, "field 'tvAchieve'", TextView.class);
    target.tvLiveMenu = Utils.findRequiredViewAsType(source, R.id.tv_live_menu, "field 'tvLiveMenu'", TextView.class);
    target.llFliterMenu = Utils.findRequiredViewAsType(source, R.id.ll_fliter_menu, "field 'llFliterMenu'", LinearLayout.class);
    // viewHeightLine needs no cast, so the untyped lookup is used and the field stays a plain
    // View.
    target.viewHeightLine = Utils.findRequiredView(source, R.id.view_height_line, "field 'viewHeightLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MeetingCourseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy keeps the activity reachable while its fields are nulled; the instance field
    // is cleared first so the check above catches a repeated call.
    this.target = null;

    target.rvMeeting = null;
    target.pbRate = null;
    target.ivAttention = null;
    target.tvRate = null;
    target.tvRequire = null;
    target.tvFinish = null;
    target.tvAchieve = null;
    target.tvLiveMenu = null;
    target.llFliterMenu = null;
    target.viewHeightLine = null;
  }
}
