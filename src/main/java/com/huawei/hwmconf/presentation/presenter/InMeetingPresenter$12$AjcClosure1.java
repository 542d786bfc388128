/*
 * Carries the click listener, view and join point through the UiHook around advice, and runs the
 * real click body from that saved state when the advice proceeds.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class InMeetingPresenter$12$AjcClosure1 extends AroundClosure {
    public InMeetingPresenter$12$AjcClosure1(Object[] arguments) {
        super(arguments);
    }

    @Override
    public Object run(Object[] arguments) {
        Object[] array = this.state;
        // The order of the state array matches what onClick packs: listener, view, join point.
        InMeetingPresenter$12.onClick_aroundBody0((InMeetingPresenter$12) array[0], (View) array[1], (JoinPoint) array[2]);
        return null;
    }
}
