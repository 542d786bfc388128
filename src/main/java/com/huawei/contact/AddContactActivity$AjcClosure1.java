package com.huawei.contact;

import cl.a;

import yk.c;

public class AddContactActivity$AjcClosure1 extends a {
    public AddContactActivity$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // Order is the one onItemClicked builds: activity first, then join point.
        Object[] state = this.state;
        AddContactActivity.onItemClicked_aroundBody0((AddContactActivity) state[0], (c) state[1]);
        return null;
    }
}
