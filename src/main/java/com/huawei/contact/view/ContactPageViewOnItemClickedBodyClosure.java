package com.huawei.contact.view;

import cl.a;

import yk.c;

/**
 * Runs onItemClickedBody with the page, department code and join point from state.
 */
public class ContactPageViewOnItemClickedBodyClosure extends a
{
  public ContactPageViewOnItemClickedBodyClosure(Object[] state)
  {
    super(state);
  }

  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    ContactPageView.onItemClickedBody((ContactPageView)state[0], (String)state[1], (c)state[2]);
    return null;
  }
}
