/*
 * AspectJ around-closure for ConfIncoming clicks. run unpacks the captured instance, clicked view
 * and join point from its state array and calls the click body.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class ConfIncoming$AjcClosure1 extends AroundClosure {
   public ConfIncoming$AjcClosure1(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] closureState = this.state;
      ConfIncoming.onClick_aroundBody0((ConfIncoming)closureState[0], (View)closureState[1], (JoinPoint)closureState[2]);
      return null;
   }
}
