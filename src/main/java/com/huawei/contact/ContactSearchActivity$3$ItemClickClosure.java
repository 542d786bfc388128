/*
 * Around-advice closure for the item click: its state array holds the listener, the clicked result
 * model and the join point, in that order, and run calls onItemClickedBody with them, ignoring its
 * own argument.
 */
package com.huawei.contact;

import org.aspectj.runtime.internal.AroundClosure;

import com.huawei.contact.model.ContactSearchResultModel;

import org.aspectj.lang.JoinPoint;

public class ContactSearchActivity$3$ItemClickClosure extends AroundClosure
{
    public ContactSearchActivity$3$ItemClickClosure(Object[] newState) {
        super(newState);
    }

    @Override
    public Object run(Object[] state) {
        Object[] previousState = this.state;
        ContactSearchActivity$3.onItemClickedBody((ContactSearchActivity$3) previousState[0],
            (ContactSearchResultModel) previousState[1], (JoinPoint) previousState[2]);
        return null;
    }
}
