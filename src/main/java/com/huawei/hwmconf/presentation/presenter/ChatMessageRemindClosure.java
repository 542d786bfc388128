package com.huawei.hwmconf.presentation.presenter;

import cl.a;
import cl.e;

import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;

import yk.c;

/**
 * Reads the array in the order ChatMessageRemindCallback packed it, then runs onItemClickedBody.
 */
public class ChatMessageRemindClosure extends a {
    public ChatMessageRemindClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ChatMessageRemindCallback.onItemClickedBody((ChatMessageRemindCallback) state[0], (PopWindowItem) state[1], e.l(state[2]), (c) state[3]);
        return null;
    }
}
