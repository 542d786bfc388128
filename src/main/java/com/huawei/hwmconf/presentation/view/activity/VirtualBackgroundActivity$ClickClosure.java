package com.huawei.hwmconf.presentation.view.activity;

import android.view.View;

import cl.a;

import yk.c;

/**
 * state holds the activity, the view and the join point, in the order built in onClick.
 */
public class VirtualBackgroundActivity$ClickClosure extends a {
    public VirtualBackgroundActivity$ClickClosure(Object[] objs) {
        super(objs);
    }

    @Override
    public Object run(Object[] objs) {
        // Forwards the click to handleClick.
        VirtualBackgroundActivity.handleClick((VirtualBackgroundActivity) this.state[0], (View) this.state[1], (c) this.state[2]);
        return null;
    }
}
