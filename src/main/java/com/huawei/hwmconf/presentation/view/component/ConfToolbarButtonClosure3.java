package com.huawei.hwmconf.presentation.view.component;

import android.view.View;

import cl.a;

import yk.c;

public class ConfToolbarButtonClosure3 extends a {
    public ConfToolbarButtonClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) throws Throwable {
        Object[] state = this.state;
        ConfToolbarButtonListener.onClick_aroundBody2((ConfToolbarButtonListener) state[0], (View) state[1], (c) state[2]);
        return null;
    }
}
