/*
 * Captures the fragment, view and join point from ChatFragment.onClick. When UiHook proceeds, run
 * dispatches them to ChatFragment.onClickImpl and always returns null.
 */
package com.huawei.hwmchat.view.fragment;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class ChatFragment$OnClickClosure extends AroundClosure {
    public ChatFragment$OnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ChatFragment.onClickImpl((ChatFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
