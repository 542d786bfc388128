/*
 * Butter Knife binder for CommunicationAndDiaryIntermediary's row holder. It assigns the title
 * TextView and the status TextView by resource id from the given row view, and
 * findRequiredViewAsType fails when a view is absent or of the wrong type. unbind nulls both
 * holder fields and the target reference, so calling it twice throws IllegalStateException because
 * the target is then null.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class CommunicationAndDiaryIntermediary$CourseLessonViewHolder_ViewBinding implements Unbinder {
  public CommunicationAndDiaryIntermediary.CourseLessonViewHolder target;

  @UiThread
  public CommunicationAndDiaryIntermediary$CourseLessonViewHolder_ViewBinding(
      CommunicationAndDiaryIntermediary.CourseLessonViewHolder target, View source) {
    this.target = target;

    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    target.com_diary_status_textView = Utils.findRequiredViewAsType(source, R.id.com_diary_status, "field 'com_diary_status_textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunicationAndDiaryIntermediary.CourseLessonViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleName = null;
    target.com_diary_status_textView = null;
  }
}
