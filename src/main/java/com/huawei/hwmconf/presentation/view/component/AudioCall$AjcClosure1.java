/*
 * Around-advice closure for AudioCall clicks: its state array holds the AudioCall, the clicked
 * View and the JoinPoint, and run unpacks them into onClick_aroundBody0, then returns null.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class AudioCall$AjcClosure1 extends AroundClosure {
    public AudioCall$AjcClosure1(Object[] objectArray) {
        super(objectArray);
    }

    @Override
    public Object run(Object[] objectArray) {
        Object[] state = this.state;
        AudioCall.onClick_aroundBody0((AudioCall) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
