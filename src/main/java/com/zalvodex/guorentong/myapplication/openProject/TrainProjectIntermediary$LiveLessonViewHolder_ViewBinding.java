/*
 * Binds the seven view fields of a LiveLessonViewHolder by looking each id up in the given root
 * view and casting it, and sets them back to null on unbind. The constructor fills the fields, and
 * a later unbind clears them once.
 */
package com.zalvodex.guorentong.myapplication.openProject;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

/**
 * Holds the bound holder only until unbind, so the views are released along with this reference.
 */
public class TrainProjectIntermediary$LiveLessonViewHolder_ViewBinding implements Unbinder {
  public TrainProjectIntermediary.LiveLessonViewHolder target;

  @UiThread
  public TrainProjectIntermediary$LiveLessonViewHolder_ViewBinding(
      TrainProjectIntermediary.LiveLessonViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description if the id is absent from
    // source or the view is not of the requested class.
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    // The title id comes from cn.jzvd.R, not the app's R, matching the @BindView on the holder
    // field.
    target.tvTitle = Utils.findRequiredViewAsType(source, cn.jzvd.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvHost = Utils.findRequiredViewAsType(source, R.id.tv_host, "field 'tvHost'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvStudyPeople = Utils.findRequiredViewAsType(source, R.id.tv_study_people, "field 'tvStudyPeople'", TextView.class);
    target.tvPublishState = Utils.findRequiredViewAsType(source, R.id.tv_publish_state, "field 'tvPublishState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainProjectIntermediary.LiveLessonViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes a second unbind hit the null check and throw
    // instead of silently repeating.
    this.target = null;

    target.mIvImage = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.tvHost = null;
    target.tvPrice = null;
    target.tvStudyPeople = null;
    target.tvPublishState = null;
  }
}
