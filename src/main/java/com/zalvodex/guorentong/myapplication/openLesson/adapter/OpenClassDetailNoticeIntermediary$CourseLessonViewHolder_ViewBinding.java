/*
 * Binds the notice row holder's title and time text views from the row view, and clears them again
 * on unbind.
 */
package com.zalvodex.guorentong.myapplication.openLesson.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class OpenClassDetailNoticeIntermediary$CourseLessonViewHolder_ViewBinding implements Unbinder {
  public OpenClassDetailNoticeIntermediary.CourseLessonViewHolder holder;

  @UiThread
  public OpenClassDetailNoticeIntermediary$CourseLessonViewHolder_ViewBinding(
      OpenClassDetailNoticeIntermediary.CourseLessonViewHolder holder, View source) {
    this.holder = holder;

    // findRequiredViewAsType fails if the id is missing or the view has another type; the quoted
    // field name is only used in that error message.
    holder.titleTextView = Utils.findRequiredViewAsType(source, R.id.noticeBulletin_title, "field 'titleTextView'", TextView.class);
    holder.timeTextView = Utils.findRequiredViewAsType(source, R.id.noticeBulletin_time, "field 'timeTextView'", TextView.class);
  }

  @CallSuper
  @Override public void unbind() {
    OpenClassDetailNoticeIntermediary.CourseLessonViewHolder holder = this.holder;
    // A second unbind throws, because the first one set the stored holder to null.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.titleTextView = null;
    holder.timeTextView = null;
  }
}
