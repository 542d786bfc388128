package com.huawei.hwmcommonui.utils;

import android.view.View;

import cl.a;

import yk.c;

public class ClearableEditTextMediator$AjcClosure1 extends a {
    public ClearableEditTextMediator$AjcClosure1(Object[] state) {
        super(state);
    }

    /**
     * The state indices must match the array built in onClick: this, then the view, then the join
     * point.
     */
    @Override
    public Object run(Object[] _AJC_STATE) {
        Object[] state = this.state;
        ClearableEditTextMediator.onClick_aroundBody0((ClearableEditTextMediator) state[0], (View) state[1], (c) state[2]);
        return null;
    }
}
