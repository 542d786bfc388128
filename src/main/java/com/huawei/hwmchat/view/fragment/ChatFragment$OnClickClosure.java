package com.huawei.hwmchat.view.fragment;

import android.view.View;

import cl.a;

import yk.c;

/**
 * Keeps fragment, view and join point in state. run hands them to ChatFragment.onClickImpl.
 */
public class ChatFragment$OnClickClosure extends a {
    public ChatFragment$OnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ChatFragment.onClickImpl((ChatFragment) state[0], (View) state[1], (c) state[2]);
        return null;
    }
}
