/*
 * Lets the UiHook throttle advice run the speaker click body: run ignores its argument and calls
 * onClick_aroundBody0 with the listener, view and join point stored in state slots 0 to 2.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class ConfToolbarSpeakerClosure1 extends AroundClosure {
    public ConfToolbarSpeakerClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ConfToolbarSpeakerListener.onClick_aroundBody0((ConfToolbarSpeakerListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
