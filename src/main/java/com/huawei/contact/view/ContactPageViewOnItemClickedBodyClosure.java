/*
 * An AspectJ around closure that holds the page view, a department code and the join point, and
 * runs ContactPageView.onItemClickedBody when the UiHook advice proceeds.
 */
package com.huawei.contact.view;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class ContactPageViewOnItemClickedBodyClosure extends AroundClosure
{
  public ContactPageViewOnItemClickedBodyClosure(Object[] state)
  {
    super(state);
  }

  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    ContactPageView.onItemClickedBody((ContactPageView)state[0], (String)state[1], (JoinPoint)state[2]);
    return null;
  }
}
