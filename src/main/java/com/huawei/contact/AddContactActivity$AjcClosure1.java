/*
 * Closure handed to the UiHook click aspect: run ignores its arguments and calls
 * AddContactActivity.onItemClicked_aroundBody0 with the activity and join point held in state[0]
 * and state[1], then returns null.
 */
package com.huawei.contact;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class AddContactActivity$AjcClosure1 extends AroundClosure {
    public AddContactActivity$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AddContactActivity.onItemClicked_aroundBody0((AddContactActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
