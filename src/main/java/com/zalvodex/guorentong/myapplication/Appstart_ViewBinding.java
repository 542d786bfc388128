/*
 * Binds Appstart's splash ImageView: the one-argument constructor searches the window's decor view
 * for iv_splash and assigns it to ivSplash. unbind clears that field, and a second unbind throws
 * because target is already null.
 */
package com.zalvodex.guorentong.myapplication;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class Appstart_ViewBinding implements Unbinder {
  public Appstart target;

  @UiThread
  public Appstart_ViewBinding(Appstart target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Appstart_ViewBinding(Appstart target, View source) {
    this.target = target;

    target.ivSplash = Utils.findRequiredViewAsType(source, R.id.iv_splash, "field 'ivSplash'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Appstart target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSplash = null;
  }
}
