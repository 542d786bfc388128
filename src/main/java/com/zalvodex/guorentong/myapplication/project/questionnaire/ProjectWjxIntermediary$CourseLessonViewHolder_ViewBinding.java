/*
 * Sets the title text view of one questionnaire list row and clears it again on unbind. The
 * holder's constructor creates this binding with the row view as the search root. Only one field
 * is bound.
 */
package com.zalvodex.guorentong.myapplication.project.questionnaire;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class ProjectWjxIntermediary$CourseLessonViewHolder_ViewBinding implements Unbinder {
  public ProjectWjxIntermediary.CourseLessonViewHolder target;

  @UiThread
  public ProjectWjxIntermediary$CourseLessonViewHolder_ViewBinding(
      ProjectWjxIntermediary.CourseLessonViewHolder target, View source) {
    this.target = target;

    // The row layout must contain project_wjx_title as a TextView, or binding fails when the
    // holder is created.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.project_wjx_title, "field 'titleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectWjxIntermediary.CourseLessonViewHolder target = this.target;
    // Calling unbind twice throws, since target is set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
  }
}
