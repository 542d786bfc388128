/*
 * Closure for the accept-button press: run unpacks listener, dialog, button, boxed index and join
 * point from its state and passes them to BreakoutBubbleTipMenuLayout$4.onClickBody.
 */
package com.huawei.hwmconf.presentation.view.component.breakout;

import android.app.Dialog;
import android.widget.Button;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

import org.aspectj.lang.JoinPoint;

public class BreakoutBubbleTipMenuLayout$4$AjcClosure1 extends AroundClosure {
    public BreakoutBubbleTipMenuLayout$4$AjcClosure1(Object[] objects) {
        super(objects);
    }

    @Override
    public Object run(Object[] args) {
        Object[] objects = this.state;
        // Index 3 holds the boxed button index; Conversions.intValue turns it back into the int
        // that onClick received.
        BreakoutBubbleTipMenuLayout$4.onClickBody((BreakoutBubbleTipMenuLayout$4) objects[0], (Dialog) objects[1], (Button) objects[2], Conversions.intValue(objects[3]), (JoinPoint) objects[4]);
        return null;
    }
}
