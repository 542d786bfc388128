/*
 * Around-advice closure whose state holds the presenter at index 0 and the join point at index 1;
 * run uses them to execute the original onItemClicked body.
 */
package com.huawei.contact.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ContactPresenter$AjcClosure1 extends AroundClosure {
    public ContactPresenter$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] closureState = this.state;
        ContactPresenter.onItemClicked_aroundBody0((ContactPresenter) closureState[0], (JoinPoint) closureState[1]);
        return null;
    }
}
