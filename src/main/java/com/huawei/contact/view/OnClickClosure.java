package com.huawei.contact.view;

import android.view.View;

import cl.a;

import yk.c;

public class OnClickClosure extends a {


    public OnClickClosure(Object[] data) {
        super(data);
    }


    @Override
    public Object run(Object[] data) {
        Object[] state = this.state;
        // Unpacks state in the order onClick packs it: search view, clicked view, join point.
        AddContactSearchView.handleClick((AddContactSearchView) state[0], (View) state[1], (c) state[2]);
        return null;
    }
}
