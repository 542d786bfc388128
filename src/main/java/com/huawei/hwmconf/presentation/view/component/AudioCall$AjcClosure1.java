package com.huawei.hwmconf.presentation.view.component;

import android.view.View;

import cl.a;

import yk.c;

public class AudioCall$AjcClosure1 extends a {
    public AudioCall$AjcClosure1(Object[] objectArray) {
        super(objectArray);
    }

    @Override
    public Object run(Object[] objectArray) {
        Object[] state = this.state;
        // Casts must match the order in which onClick fills the array; returns null for void.
        AudioCall.onClick_aroundBody0((AudioCall) state[0], (View) state[1], (c) state[2]);
        return null;
    }
}
