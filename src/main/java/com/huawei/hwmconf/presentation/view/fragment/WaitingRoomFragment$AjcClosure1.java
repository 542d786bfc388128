/*
 * AspectJ around-closure whose state array holds the fragment, clicked view and join point; run
 * replays WaitingRoomFragment's click body with them.
 */
package com.huawei.hwmconf.presentation.view.fragment;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class WaitingRoomFragment$AjcClosure1 extends AroundClosure {
    public WaitingRoomFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        WaitingRoomFragment.onClick_aroundBody0(
            (WaitingRoomFragment)state[0],
            (View)state[1],
            (JoinPoint)state[2]);
        // The click body is void, so there is no value to return.
        return null;
    }
}
