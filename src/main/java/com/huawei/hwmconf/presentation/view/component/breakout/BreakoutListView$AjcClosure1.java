/*
 * Closure that lets the UI hook run BreakoutListView.onClickBody for a view click, unpacking the
 * list view, clicked view and join point in the order BreakoutListView.onClick stores them.
 */
package com.huawei.hwmconf.presentation.view.component.breakout;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class BreakoutListView$AjcClosure1 extends AroundClosure {
    public BreakoutListView$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BreakoutListView.onClickBody((BreakoutListView) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
