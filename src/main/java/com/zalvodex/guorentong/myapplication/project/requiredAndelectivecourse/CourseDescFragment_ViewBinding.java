/*
 * Binds CourseDescFragment's webView to course_detail_webview from the inflated layout. Binding
 * fails if the view is missing or of another type, and unbind sets the field back to null.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

public class CourseDescFragment_ViewBinding implements Unbinder {
  public CourseDescFragment target;

  @UiThread
  public CourseDescFragment_ViewBinding(CourseDescFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.course_detail_webview, "field 'webView'", MyWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDescFragment target = this.target;
    // Because target is nulled first, a repeated unbind raises IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
