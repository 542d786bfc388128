/*
 * Binds the course row holder's nine views from the row view and clears them all on unbind.
 * viewLine is looked up as a plain View with no type check, while each of the other eight is cast
 * to its declared widget type. After unbind the holder keeps no view references, and a second
 * unbind throws.
 */
package com.zalvodex.guorentong.myapplication.openLesson.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class OpenClassListCourseIntermediary$OpenLessonViewHolder_ViewBinding implements Unbinder {
  public OpenClassListCourseIntermediary.OpenLessonViewHolder holder;

  @UiThread
  public OpenClassListCourseIntermediary$OpenLessonViewHolder_ViewBinding(
      OpenClassListCourseIntermediary.OpenLessonViewHolder holder, View source) {
    this.holder = holder;

    // Each lookup fails at once if its id is absent from the inflated layout or has another type,
    // so the layout and these fields must be kept in step.
    holder.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    holder.rlStudyBottom = Utils.findRequiredViewAsType(source, R.id.rl_study_bottom, "field 'rlStudyBottom'", RelativeLayout.class);
    holder.tvStudyPeople = Utils.findRequiredViewAsType(source, R.id.tv_study_people, "field 'tvStudyPeople'", TextView.class);
    holder.ivTryLesson = Utils.findRequiredViewAsType(source, R.id.iv_try_lesson, "field 'ivTryLesson'", ImageView.class);
    holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    holder.tvOrg = Utils.findRequiredViewAsType(source, R.id.tv_org, "field 'tvOrg'", TextView.class);
    holder.tvExaming = Utils.findRequiredViewAsType(source, R.id.tv_examing, "field 'tvExaming'", TextView.class);
    // findRequiredView does no cast, which matches viewLine being declared as View.
    holder.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    holder.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
  }

  @CallSuper
  @Override public void unbind() {
    OpenClassListCourseIntermediary.OpenLessonViewHolder holder = this.holder;
    // The null check makes a repeated unbind an error instead of a silent no-op.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the stored holder first is what makes the check above catch a later unbind.
    this.holder = null;

    holder.mIvImage = null;
    holder.rlStudyBottom = null;
    holder.tvStudyPeople = null;
    holder.ivTryLesson = null;
    holder.tvTitle = null;
    holder.tvOrg = null;
    holder.tvExaming = null;
    holder.viewLine = null;
    holder.tvPrice = null;
  }
}
