/*
 * Lets the outer click advice proceed for the speaker button: run ignores its argument, takes the
 * listener, view and join point from state slots 0 to 2, and calls onClick_aroundBody2.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class ConfToolbarSpeakerClosure3 extends AroundClosure {
    public ConfToolbarSpeakerClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) throws Throwable {
        Object[] state = this.state;
        ConfToolbarSpeakerListener.onClick_aroundBody2((ConfToolbarSpeakerListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
