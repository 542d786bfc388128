/*
 * An AspectJ around closure that holds the page view, the clicked view and the join point, and
 * hands them to ContactPageView.onClickAspect when the UiHook advice proceeds.
 */
package com.huawei.contact.view;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class ContactPageViewOnClickAspectClosure extends AroundClosure
{
  public ContactPageViewOnClickAspectClosure(Object[] state)
  {
    super(state);
  }

  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    ContactPageView.onClickAspect((ContactPageView)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
