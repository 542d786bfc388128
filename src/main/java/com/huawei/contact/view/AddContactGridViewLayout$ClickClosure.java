package com.huawei.contact.view;

import android.view.View;

import cl.a;

import yk.c;

public class AddContactGridViewLayout$ClickClosure extends a {
    public AddContactGridViewLayout$ClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] objArr) {
        // The state array holds the layout, the view and the join point, in that order, and is
        // unpacked here for the click body.
        Object[] objArr2 = this.state;
        AddContactGridViewLayout.onClick_aroundBody0((AddContactGridViewLayout) objArr2[0], (View) objArr2[1], (c) objArr2[2]);
        return null;
    }
}
