package com.huawei.hwmconf.presentation.presenter;

import cl.a;

import yk.c;

/**
 * Runs the real click body for UiHook; state holds the listener and its join point.
 */
public class DataPresenter$6$AjcClosure1 extends a {
    public DataPresenter$6$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DataPresenter$6.onClickBody((DataPresenter$6) state[0], (c) state[1]);
        return null;
    }
}
