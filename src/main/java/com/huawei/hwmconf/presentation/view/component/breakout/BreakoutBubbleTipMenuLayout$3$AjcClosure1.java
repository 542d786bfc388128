/*
 * Closure that replays a menu click: its state array holds the listener, the clicked view and the
 * join point, and run passes them on to BreakoutBubbleTipMenuLayout$3.onClickBody.
 */
package com.huawei.hwmconf.presentation.view.component.breakout;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class BreakoutBubbleTipMenuLayout$3$AjcClosure1 extends AroundClosure {
    public BreakoutBubbleTipMenuLayout$3$AjcClosure1(Object[] objects) {
        super(objects);
    }

    @Override
    public Object run(Object[] args) {
        // The state order must match the array built in BreakoutBubbleTipMenuLayout$3.onClick:
        // listener at 0, view at 1, join point at 2.
        Object[] objects = this.state;
        BreakoutBubbleTipMenuLayout$3.onClickBody((BreakoutBubbleTipMenuLayout$3) objects[0], (View) objects[1], (JoinPoint) objects[2]);
        return null;
    }
}
