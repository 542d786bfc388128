/*
 * Holds the mediator, the clicked view and the join point in its state array; when the around
 * advice calls run, it passes them to ClearableEditTextMediator.onClick_aroundBody0 and returns
 * null.
 */
package com.huawei.hwmcommonui.utils;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class ClearableEditTextMediator$AjcClosure1 extends AroundClosure {
    public ClearableEditTextMediator$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] _AJC_STATE) {
        Object[] state = this.state;
        ClearableEditTextMediator.onClick_aroundBody0((ClearableEditTextMediator) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
