/*
 * Closure for the later-button press on the help-request dialog: run unpacks its five state slots
 * and calls BreakoutBubbleTipMenuLayout$5.onClickBody.
 */
package com.huawei.hwmconf.presentation.view.component.breakout;

import android.app.Dialog;
import android.widget.Button;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

import org.aspectj.lang.JoinPoint;

public class BreakoutBubbleTipMenuLayout$5$AjcClosure1 extends AroundClosure {
    public BreakoutBubbleTipMenuLayout$5$AjcClosure1(Object[] objects) {
        super(objects);
    }

    @Override
    public Object run(Object[] args) {
        Object[] objects = this.state;
        // Slot 3 is the boxed button index and slot 4 the join point, in the order
        // BreakoutBubbleTipMenuLayout$5.onClick stores them.
        BreakoutBubbleTipMenuLayout$5.onClickBody((BreakoutBubbleTipMenuLayout$5) objects[0], (Dialog) objects[1], (Button) objects[2], Conversions.intValue(objects[3]), (JoinPoint) objects[4]);
        return null;
    }
}
