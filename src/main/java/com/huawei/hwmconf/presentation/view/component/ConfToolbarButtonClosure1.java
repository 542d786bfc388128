package com.huawei.hwmconf.presentation.view.component;

import android.view.View;

import cl.a;

import yk.c;

public class ConfToolbarButtonClosure1 extends a {
    public ConfToolbarButtonClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ConfToolbarButtonListener.onClick_aroundBody0((ConfToolbarButtonListener) state[0], (View) state[1], (c) state[2]);
        return null;
    }
}
