/*
 * Around closure for the outer click advice: run unpacks listener, view and join point from its
 * state and calls AddContactListItemAdapter$1.onClickBody2, which adds the throttle layer.
 */
package com.huawei.contact.adapter;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class AddContactListItemAdapter$1$AjcClosure3 extends AroundClosure {
    public AddContactListItemAdapter$1$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] objArr) throws Throwable {
        Object[] args = this.state;
        AddContactListItemAdapter$1.onClickBody2((AddContactListItemAdapter$1) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
