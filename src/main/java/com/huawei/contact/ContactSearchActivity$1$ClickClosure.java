/*
 * Around-advice closure for the back click: run takes the listener, view and join point from the
 * array given at construction and calls onClickBody with them.
 */
package com.huawei.contact;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class ContactSearchActivity$1$ClickClosure extends AroundClosure
{
    public ContactSearchActivity$1$ClickClosure(Object[] newState) {
        super(newState);
    }

    @Override
    public Object run(Object[] state) {
        Object[] previousState = this.state;
        ContactSearchActivity$1.onClickBody((ContactSearchActivity$1) previousState[0],
            (View) previousState[1], (JoinPoint) previousState[2]);
        return null;
    }
}
