/*
 * Around-advice closure that lets UiHook run a checked-change listener's body later by unpacking
 * its saved state array.
 */
package com.huawei.hwmcommonui.utils;

import android.widget.CompoundButton;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class OnCompoundButtonCheckChangeListener$CheckedClosure extends AroundClosure {
    public OnCompoundButtonCheckChangeListener$CheckedClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // Reads the state captured at construction and ignores the argument; the slots are
        // listener, button, boxed checked flag and join point, in that order.
        Object[] target = this.state;
        OnCompoundButtonCheckChangeListener.onCheckedChangedBody((OnCompoundButtonCheckChangeListener) target[0],
            (CompoundButton) target[1], Conversions.booleanValue(target[2]), (JoinPoint) target[3]);
        return null;
    }
}
