/*
 * Closure that AddContactSearchView.onClick hands to UiHook; its run method unpacks the view, the
 * clicked view and the join point, stored in that order, and calls handleClick.
 */
package com.huawei.contact.view;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class OnClickClosure extends AroundClosure {


    public OnClickClosure(Object[] data) {
        super(data);
    }


    @Override
    public Object run(Object[] data) {
        Object[] state = this.state;
        AddContactSearchView.handleClick((AddContactSearchView) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
