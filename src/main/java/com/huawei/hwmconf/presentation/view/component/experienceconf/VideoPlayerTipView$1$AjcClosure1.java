package com.huawei.hwmconf.presentation.view.component.experienceconf;

import android.view.View;

import cl.a;

import yk.c;

/**
 * Wraps the original onClick body so the click aspect can run around it.
 */
public class VideoPlayerTipView$1$AjcClosure1 extends a {
  public VideoPlayerTipView$1$AjcClosure1(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // Argument order must match the array built in onClick: listener, view, join point.
    VideoPlayerTipView$1.onClick_aroundBody0((VideoPlayerTipView$1) state[0], (View) state[1], (c) state[2]);
    return null;
  }
}
