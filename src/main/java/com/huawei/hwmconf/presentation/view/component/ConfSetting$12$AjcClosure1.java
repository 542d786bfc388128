/*
 * Holds the arguments of one ConfSetting$12.onClick call so that AspectJ around advice can run the
 * original click body later, through run.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ConfSetting$12$AjcClosure1 extends AroundClosure {
    public ConfSetting$12$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // There is no boolean to unbox: state holds the listener, the clicked view and the join
        // point, in that order.
        ConfSetting$12.onClick_aroundBody0((ConfSetting$12) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
