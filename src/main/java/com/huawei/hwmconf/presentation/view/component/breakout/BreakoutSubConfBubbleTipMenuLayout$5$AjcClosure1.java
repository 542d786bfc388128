/*
 * Around-advice closure that stores the arguments of one
 * BreakoutSubConfBubbleTipMenuLayout$5.onClick call and, when run, replays them into
 * onClick_aroundBody0.
 */
package com.huawei.hwmconf.presentation.view.component.breakout;

import android.app.Dialog;
import android.widget.Button;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

import org.aspectj.lang.JoinPoint;

public class BreakoutSubConfBubbleTipMenuLayout$5$AjcClosure1 extends AroundClosure {
    public BreakoutSubConfBubbleTipMenuLayout$5$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] objs = this.state;
        // The run argument is ignored and state is used instead; its slots must match the array
        // built in onClick, and Conversions.intValue unboxes the index.
        BreakoutSubConfBubbleTipMenuLayout$5.onClick_aroundBody0((BreakoutSubConfBubbleTipMenuLayout$5) objs[0], (Dialog) objs[1], (Button) objs[2], Conversions.intValue(objs[3]), (JoinPoint) objs[4]);
        return null;
    }
}
