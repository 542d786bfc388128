package com.huawei.hwmconf.presentation.view.fragment;

import android.view.View;

import cl.a;

import yk.c;

/**
 * Calls onClick_aroundBody0 with fragment, view and joinPoint in the order
 * WaitingRoomFragment.onClick packs them.
 */
public class WaitingRoomFragment$AjcClosure1 extends a {
    public WaitingRoomFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        WaitingRoomFragment.onClick_aroundBody0(
            (WaitingRoomFragment)state[0],
            (View)state[1],
            (c)state[2]);
        return null;
    }
}
