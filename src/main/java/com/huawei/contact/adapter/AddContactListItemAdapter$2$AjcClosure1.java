/*
 * Around closure whose run unpacks the listener, clicked view and join point kept in its state and
 * calls AddContactListItemAdapter$2.onClickBody0, the department-row click handling.
 */
package com.huawei.contact.adapter;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class AddContactListItemAdapter$2$AjcClosure1 extends AroundClosure {
    public AddContactListItemAdapter$2$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] args = this.state;
        AddContactListItemAdapter$2.onClickBody0((AddContactListItemAdapter$2) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
