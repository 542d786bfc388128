/*
 * AspectJ around-closure: run unpacks the listener, the clicked view and the join point stored at
 * construction, and calls the click body on VideoPlayerTipView$1.
 */
package com.huawei.hwmconf.presentation.view.component.experienceconf;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class VideoPlayerTipView$1$AjcClosure1 extends AroundClosure {
  public VideoPlayerTipView$1$AjcClosure1(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    VideoPlayerTipView$1.onClick_aroundBody0((VideoPlayerTipView$1) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
