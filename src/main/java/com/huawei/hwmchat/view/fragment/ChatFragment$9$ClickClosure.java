package com.huawei.hwmchat.view.fragment;

import android.view.View;

import cl.a;

import yk.c;

public class ChatFragment$9$ClickClosure extends a {
    public ChatFragment$9$ClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ChatFragment$9.onClickImpl((ChatFragment$9) state[0], (View) state[1], (c) state[2]);
        return null;
    }
}
