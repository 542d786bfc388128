/*
 * Copies the row views of an open-course list item into the holder's fields, and later clears
 * them. The constructor looks up each view by id inside the source view and casts it to its
 * expected type. unbind sets every field back to null and works only once per binding.
 */
package com.zalvodex.guorentong.myapplication.openLesson.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class OpenClassMyCourseIntermediary$OpenLessonViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets this to null, which is how a second unbind is detected.
   */
  public OpenClassMyCourseIntermediary.OpenLessonViewHolder target;

  @UiThread
  public OpenClassMyCourseIntermediary$OpenLessonViewHolder_ViewBinding(OpenClassMyCourseIntermediary.OpenLessonViewHolder target,
      View source) {
    this.target = target;

    // Throws if the id is absent from source or the view is not an ImageView. The quoted text
    // names the field in that error.
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    target.shelfUnShelfStatusTextView = Utils.findRequiredViewAsType(source, R.id.shelfUnShelfStatusTextView, "field 'shelfUnShelfStatusTextView'", TextView.class);
    // The title id comes from the cn.jzvd library's resource class, so the row layout must use
    // that id for its title view.
    target.tvTitle = Utils.findRequiredViewAsType(source, cn.jzvd.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvOrg = Utils.findRequiredViewAsType(source, R.id.tv_org, "field 'tvOrg'", TextView.class);
    target.tvExaming = Utils.findRequiredViewAsType(source, R.id.tv_examing, "field 'tvExaming'", TextView.class);
    target.tvEnroll = Utils.findRequiredViewAsType(source, R.id.tv_enroll, "field 'tvEnroll'", TextView.class);
    target.tvSurplusDays = Utils.findRequiredViewAsType(source, R.id.tv_surplus_days, "field 'tvSurplusDays'", TextView.class);
    target.tvOutDate = Utils.findRequiredViewAsType(source, R.id.tv_out_date, "field 'tvOutDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenClassMyCourseIntermediary.OpenLessonViewHolder target = this.target;
    // Second and later calls fail here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImage = null;
    target.shelfUnShelfStatusTextView = null;
    target.tvTitle = null;
    target.tvOrg = null;
    target.tvExaming = null;
    target.tvEnroll = null;
    target.tvSurplusDays = null;
    target.tvOutDate = null;
  }
}
