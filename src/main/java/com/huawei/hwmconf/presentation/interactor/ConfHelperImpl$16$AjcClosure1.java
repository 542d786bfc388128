/*
 * AspectJ around-closure that lets the UiHook click aspect run the button handler of
 * ConfHelperImpl$16. run unpacks the five values stored in state, in the order onClick packed
 * them, and calls onClick_aroundBody0.
 */
package com.huawei.hwmconf.presentation.interactor;

import android.app.Dialog;
import android.widget.Button;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

import org.aspectj.lang.JoinPoint;

public class ConfHelperImpl$16$AjcClosure1 extends AroundClosure {
    public ConfHelperImpl$16$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // state[3] holds the index boxed by onClick, so Conversions.intValue unboxes it back to an
        // int.
        ConfHelperImpl$16.onClick_aroundBody0((ConfHelperImpl$16) this.state[0], (Dialog) this.state[1], (Button) this.state[2], Conversions.intValue(this.state[3]), (JoinPoint) this.state[4]);
        return null;
    }
}
