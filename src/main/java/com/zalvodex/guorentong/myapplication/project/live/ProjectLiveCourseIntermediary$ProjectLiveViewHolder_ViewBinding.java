/*
 * Binds the eight view fields of a project live course row holder to views inside the given row
 * view, and clears them again on unbind. The constructor stores each typed view in the holder's
 * public field. Unbind drops the holder reference and nulls those same fields, and it works only
 * once per binding.
 */
package com.zalvodex.guorentong.myapplication.project.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class ProjectLiveCourseIntermediary$ProjectLiveViewHolder_ViewBinding implements Unbinder {
  public ProjectLiveCourseIntermediary.ProjectLiveViewHolder target;

  @UiThread
  public ProjectLiveCourseIntermediary$ProjectLiveViewHolder_ViewBinding(
      ProjectLiveCourseIntermediary.ProjectLiveViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from the row or the view has
    // another type, so a layout lacking any of these ids cannot be bound; the title id comes from
    // the cn.jzvd resource class.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, cn.jzvd.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvStudyTime = Utils.findRequiredViewAsType(source, R.id.tv_study_time, "field 'tvStudyTime'", TextView.class);
    target.rlBody = Utils.findRequiredViewAsType(source, R.id.rl_body, "field 'rlBody'", RelativeLayout.class);
    target.llStudyInfo = Utils.findRequiredViewAsType(source, R.id.ll_study_info, "field 'llStudyInfo'", LinearLayout.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvImageLabel = Utils.findRequiredViewAsType(source, R.id.tv_image_label, "field 'tvImageLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectLiveCourseIntermediary.ProjectLiveViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a second unbind hits the check above and
    // throws.
    this.target = null;

    target.ivImage = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.tvStudyTime = null;
    target.rlBody = null;
    target.llStudyInfo = null;
    target.tvState = null;
    target.tvImageLabel = null;
  }
}
