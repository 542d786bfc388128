/*
 * Holds the arguments of one ConfSetting$13.onCheckedChanged call so that AspectJ around advice
 * can run the original handler body later, through run.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.widget.CompoundButton;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ConfSetting$13$AjcClosure1 extends AroundClosure {
    public ConfSetting$13$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Restores listener, button, unboxed flag and join point from the slots
        // ConfSetting$13.onCheckedChanged filled, in the same order; returns null for the void
        // body.
        ConfSetting$13.onCheckedChanged_aroundBody0((ConfSetting$13) state[0], (CompoundButton) state[1], Conversions.booleanValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
