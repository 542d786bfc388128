/*
 * Looks up the activity's web view and its detail layout under a root view and stores them in the
 * activity's fields, then clears both fields on unbind. The constructor that takes only the
 * activity uses the window's decor view as that root. Each binding may be unbound only once.
 */
package com.zalvodex.guorentong.myapplication.project.live;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

public class ProjectLiveDetailH5Activity_ViewBinding implements Unbinder {
  public ProjectLiveDetailH5Activity target;

  @UiThread
  public ProjectLiveDetailH5Activity_ViewBinding(ProjectLiveDetailH5Activity target) {
    // The decor view is the top of the window, so lookups search the activity's whole layout; the
    // content view must already be set or the required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProjectLiveDetailH5Activity_ViewBinding(ProjectLiveDetailH5Activity target, View source) {
    this.target = target;

    target.webMain = Utils.findRequiredViewAsType(source, R.ViewIds.web_main, "field 'webMain'", MyWebView.class);
    target.rlDetail = Utils.findRequiredViewAsType(source, R.ViewIds.rl_detail, "field 'rlDetail'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectLiveDetailH5Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind hits the null check and throws
    // instead of silently doing nothing.
    this.target = null;

    target.webMain = null;
    target.rlDetail = null;
  }
}
