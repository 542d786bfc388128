package com.huawei.hwmcommonui.ui.view.activity;

import cl.a;

import yk.c;

public class HCBaseFragment$AjcClosure3 extends a {
    public HCBaseFragment$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state holds fragment then join point, as packed in onBackClick. The run argument is
        // unused.
        HCBaseFragment.onBackClick_aroundBody2((HCBaseFragment) state[0], (c) state[1]);
        return null;
    }
}
