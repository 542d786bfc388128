package com.huawei.hwmconf.presentation.view.component.breakout;

import android.view.View;

import cl.a;

import yk.c;

/**
 * Replays a BreakoutListView click inside the UI hook. The state slots must match the params order
 * built in onClick.
 */
public class BreakoutListView$AjcClosure1 extends a {
    public BreakoutListView$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BreakoutListView.onClickBody((BreakoutListView) state[0], (View) state[1], (c) state[2]);
        return null;
    }
}
