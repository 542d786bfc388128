/*
 * Binds CourseRecordFragment's button and two text views from the inflated layout. Each view is
 * looked up by id and checked against its type, so a missing or mismatched view fails at binding
 * time. unbind nulls all three fields.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class CourseRecordFragment_ViewBinding implements Unbinder {
  public CourseRecordFragment target;

  @UiThread
  public CourseRecordFragment_ViewBinding(CourseRecordFragment target, View source) {
    this.target = target;

    target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btnLeft'", Button.class);
    // The tv_tip view goes into titleTextView and tv_title into contentTextView, matching the
    // fragment's own field bindings.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'titleTextView'", TextView.class);
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'contentTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseRecordFragment target = this.target;
    // A second unbind throws because target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLeft = null;
    target.titleTextView = null;
    target.contentTextView = null;
  }
}
