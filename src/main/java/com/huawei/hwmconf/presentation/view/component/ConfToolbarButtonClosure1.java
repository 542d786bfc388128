/*
 * Lets the UiHook throttle advice run the button click body: run ignores its argument and calls
 * onClick_aroundBody0 with the listener, view and join point stored in state slots 0 to 2.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class ConfToolbarButtonClosure1 extends AroundClosure {
    public ConfToolbarButtonClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ConfToolbarButtonListener.onClick_aroundBody0((ConfToolbarButtonListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
