/*
 * Attaches the title and time TextViews of a notice row holder to views in its layout by resource
 * id, and clears them again on unbind. A missing or wrongly typed view makes the constructor
 * throw, and a second unbind throws IllegalStateException.
 */
package com.zalvodex.guorentong.myapplication.project.intermediary;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class NoticeBulletinIntermediary$CourseLessonViewHolder_ViewBinding implements Unbinder {
  public NoticeBulletinIntermediary.CourseLessonViewHolder target;

  @UiThread
  public NoticeBulletinIntermediary$CourseLessonViewHolder_ViewBinding(
      NoticeBulletinIntermediary.CourseLessonViewHolder target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.noticeBulletin_title, "field 'titleTextView'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.noticeBulletin_time, "field 'timeTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeBulletinIntermediary.CourseLessonViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what makes the repeated-unbind check above trip.
    this.target = null;

    target.titleTextView = null;
    target.timeTextView = null;
  }
}
