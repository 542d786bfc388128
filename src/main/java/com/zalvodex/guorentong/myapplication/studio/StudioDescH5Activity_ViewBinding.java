/*
 * Binds the three view fields of StudioDescH5Activity (the web view, the detail layout and the
 * frame) from a view tree, and nulls them on unbind. With only a target, the window's decor view
 * is used as the root. Each lookup requires its id to exist and to match the declared type.
 */
package com.zalvodex.guorentong.myapplication.studio;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

public class StudioDescH5Activity_ViewBinding implements Unbinder {
  public StudioDescH5Activity target;

  @UiThread
  public StudioDescH5Activity_ViewBinding(StudioDescH5Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudioDescH5Activity_ViewBinding(StudioDescH5Activity target, View source) {
    this.target = target;

    target.webMain = Utils.findRequiredViewAsType(source, R.id.web_main, "field 'webMain'", MyWebView.class);
    target.rlDetail = Utils.findRequiredViewAsType(source, R.id.rl_detail, "field 'rlDetail'", RelativeLayout.class);
    // The field frameLayout is bound from the id R.id.fl.
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.fl, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudioDescH5Activity target = this.target;
    // The target is cleared before the fields, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webMain = null;
    target.rlDetail = null;
    target.frameLayout = null;
  }
}
