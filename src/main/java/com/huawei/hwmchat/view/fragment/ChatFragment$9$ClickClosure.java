/*
 * Captures the ChatFragment$9 listener, view and join point. When UiHook proceeds, run calls the
 * real click body, onClickImpl, with them and always returns null.
 */
package com.huawei.hwmchat.view.fragment;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class ChatFragment$9$ClickClosure extends AroundClosure {
    public ChatFragment$9$ClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ChatFragment$9.onClickImpl((ChatFragment$9) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
