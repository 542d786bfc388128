package com.huawei.hwmcommonui.ui.view.activity;

import cl.a;

import yk.c;

public class HCBaseActivity$AjcClosure3 extends a {
    public HCBaseActivity$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state holds activity then join point, as packed in onDestroy. The run argument is
        // unused.
        HCBaseActivity.onDestroy_aroundBody2((HCBaseActivity) state[0], (c) state[1]);
        return null;
    }
}
