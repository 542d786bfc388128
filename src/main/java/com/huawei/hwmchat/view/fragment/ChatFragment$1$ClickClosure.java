/*
 * Holds the listener, view and join point captured by ChatFragment$1.onClick. When UiHook
 * proceeds, run calls the innermost click body, onClickImpl, with them and always returns null.
 */
package com.huawei.hwmchat.view.fragment;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class ChatFragment$1$ClickClosure extends AroundClosure {
    public ChatFragment$1$ClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ChatFragment$1.onClickImpl((ChatFragment$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
