/*
 * Closure through which the UI hook runs BreakoutListView$6.onClickBody, the end-breakout confirm
 * action, using the state stored by its onClick.
 */
package com.huawei.hwmconf.presentation.view.component.breakout;

import android.app.Dialog;
import android.widget.Button;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

import org.aspectj.lang.JoinPoint;

public class BreakoutListView$6$AjcClosure1 extends AroundClosure {
    public BreakoutListView$6$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Index 3 holds the boxed button index, which is unboxed here with intValue.
        BreakoutListView$6.onClickBody((BreakoutListView$6) state[0], (Dialog) state[1], (Button) state[2], Conversions.intValue(state[3]), (JoinPoint) state[4]);
        return null;
    }
}
