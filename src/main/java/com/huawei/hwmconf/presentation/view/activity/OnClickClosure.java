package com.huawei.hwmconf.presentation.view.activity;

import android.view.View;

import cl.a;

import yk.c;

/**
 * Runs handleClick with the activity, view and join point in onClick's array order.
 */
public class OnClickClosure extends a {
    public OnClickClosure(Object[] ads) {
        super(ads);
    }

    @Override
    public Object run(Object[] ads) {
        Object[] state = this.state;
        PhoneVerifyInputActivity.handleClick((PhoneVerifyInputActivity)state[0], (View)state[1], (c)state[2]);
        return null;
    }
}
