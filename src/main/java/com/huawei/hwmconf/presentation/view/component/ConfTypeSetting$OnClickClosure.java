package com.huawei.hwmconf.presentation.view.component;

import android.view.View;

import cl.a;

import yk.c;

public class ConfTypeSetting$OnClickClosure extends a {
    public ConfTypeSetting$OnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ConfTypeSetting.onClickAroundBody((ConfTypeSetting) state[0], (View) state[1], (c) state[2]);
        return null;
    }
}
