package com.huawei.hwmchat.presenter;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;

import org.aspectj.lang.JoinPoint;

/**
 * Around closure that runs the original item click body for the woven click hook.
 */
public class ConfMsgPresenter$2$1$AjcClosure1 extends AroundClosure
{
  public ConfMsgPresenter$2$1$AjcClosure1(Object[] args)
  {
    super(args);
  }

  @Override
  public Object run(Object[] args)
  {
    // The state layout matches the args built in onItemClicked: callback, item, position and join
    // point. The third entry is turned back into the int position.
    Object[] state = this.state;
    ConfMsgPresenter$2$1.onItemClicked_aroundBody0((ConfMsgPresenter$2$1)state[0], (PopWindowItem)state[1], Conversions.intValue(state[2]), (JoinPoint)state[3]);
    return null;
  }
}
