package com.huawei.hwmconf.presentation.presenter;

import cl.a;
import cl.e;

import yk.c;

/**
 * Unpacks the array built in onClickTextMenu in its order: presenter, id, text, join point.
 */
public class OnClickTextMenuClosure extends a {
    public OnClickTextMenuClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ConfSettingPresenter.onClickTextMenuBody((ConfSettingPresenter) state[0], e.l(state[1]), (String) state[2], (c) state[3]);
        return null;
    }
}
