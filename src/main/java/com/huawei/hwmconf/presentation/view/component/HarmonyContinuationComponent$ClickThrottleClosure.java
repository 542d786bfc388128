/*
 * Holds the component, view and join point; running it calls onClickThrottled, which applies the
 * throttle hook around the click body, and any Throwable from that call propagates to the caller.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class HarmonyContinuationComponent$ClickThrottleClosure extends AroundClosure {
    public HarmonyContinuationComponent$ClickThrottleClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) throws Throwable {
        Object[] state = this.state;
        HarmonyContinuationComponent.onClickThrottled((HarmonyContinuationComponent) state[0], (View) state[1],
                                                 (JoinPoint) state[2]);
        return null;
    }
}
