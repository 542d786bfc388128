/*
 * Carries the component, clicked view and join point in its state array and, when run, passes them
 * to HarmonyContinuationComponent.onClickBody; the args given to run are ignored and it returns
 * null.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class HarmonyContinuationComponent$ClickBodyClosure extends AroundClosure {
    public HarmonyContinuationComponent$ClickBodyClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HarmonyContinuationComponent.onClickBody((HarmonyContinuationComponent) state[0], (View) state[1],
                                                 (JoinPoint) state[2]);
        return null;
    }
}
