/*
 * Connects CourseCommentFragment to its inflated layout. The constructor looks up the required
 * course_comment_webview by id and type and stores it in the fragment's webView; unbind clears
 * that field.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

public class CourseCommentFragment_ViewBinding implements Unbinder {
  public CourseCommentFragment target;

  @UiThread
  public CourseCommentFragment_ViewBinding(CourseCommentFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.course_comment_webview, "field 'webView'", MyWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseCommentFragment target = this.target;
    // Because target is cleared before the field, a second unbind call throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
