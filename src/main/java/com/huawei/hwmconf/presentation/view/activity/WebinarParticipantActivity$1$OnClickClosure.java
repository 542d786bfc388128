/*
 * Wraps a menu click's arguments as an AspectJ around-closure, so that the UI hook can run the
 * real click handling later through run.
 */
package com.huawei.hwmconf.presentation.view.activity;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

import org.aspectj.lang.JoinPoint;

/**
 * A closure for the onClick method.
 */
public class WebinarParticipantActivity$1$OnClickClosure extends AroundClosure {
    public WebinarParticipantActivity$1$OnClickClosure(Object[] reference) {
        super(reference);
    }

    @Override
    public Object run(Object[] objArray) {
        Object[] state = this.state;
        // Unpacks state in the order that onClick packs it: listener, view, boxed menu id, join
        // point. Reordering either side breaks these casts.
        WebinarParticipantActivity$1.onClickBody((WebinarParticipantActivity$1) state[0], (View) state[1],
                Conversions.intValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
