/*
 * Binds the activity's MyWebView field from a view tree and clears it again on unbind. The
 * one-argument constructor uses the window's decor view as the root. findRequiredViewAsType looks
 * up R.id.web_publish_list and checks that it is a MyWebView.
 */
package com.zalvodex.guorentong.myapplication.studio;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

public class StudentInfoPublishListActivity_ViewBinding implements Unbinder {
  public StudentInfoPublishListActivity target;

  @UiThread
  public StudentInfoPublishListActivity_ViewBinding(StudentInfoPublishListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudentInfoPublishListActivity_ViewBinding(StudentInfoPublishListActivity target,
      View source) {
    this.target = target;

    target.webPublishList = Utils.findRequiredViewAsType(source, R.id.web_publish_list, "field 'webPublishList'", MyWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentInfoPublishListActivity target = this.target;
    // The target is cleared first, so a second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webPublishList = null;
  }
}
