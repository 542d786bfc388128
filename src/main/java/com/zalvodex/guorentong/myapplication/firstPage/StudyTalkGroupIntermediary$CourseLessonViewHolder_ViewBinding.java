/*
 * Binds and releases the four row views of a study-talk group list holder. The constructor looks
 * up each view by id in the inflated row and stores it on the holder, and unbind nulls them again.
 * Unbind may run only once per binding, because the second call finds no target and throws.
 */
package com.zalvodex.guorentong.myapplication.firstPage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class StudyTalkGroupIntermediary$CourseLessonViewHolder_ViewBinding implements Unbinder {
  public StudyTalkGroupIntermediary.CourseLessonViewHolder target;

  @UiThread
  public StudyTalkGroupIntermediary$CourseLessonViewHolder_ViewBinding(
      StudyTalkGroupIntermediary.CourseLessonViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the view has another type,
    // and the quoted text names the field in that error.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.study_talk_imageviewid, "field 'imageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.study_talk_name, "field 'titleTextView'", TextView.class);
    target.personCountTextView = Utils.findRequiredViewAsType(source, R.id.study_talk_personnum, "field 'personCountTextView'", TextView.class);
    target.time_TextView = Utils.findRequiredViewAsType(source, R.id.study_talk_time, "field 'time_TextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyTalkGroupIntermediary.CourseLessonViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.titleTextView = null;
    target.personCountTextView = null;
    target.time_TextView = null;
  }
}
