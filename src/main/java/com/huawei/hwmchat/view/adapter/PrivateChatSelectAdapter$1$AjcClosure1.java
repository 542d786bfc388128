package com.huawei.hwmchat.view.adapter;

import android.view.View;

import cl.a;

import yk.c;

public class PrivateChatSelectAdapter$1$AjcClosure1 extends a {
    public PrivateChatSelectAdapter$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] obj = this.state;
        PrivateChatSelectAdapter$1.onClick_aroundBody0((PrivateChatSelectAdapter$1) obj[0], (View) obj[1], (c) obj[2]);
        return null;
    }
}
