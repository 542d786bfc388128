/*
 * Outer closure for ChatFragment$1. When UiHook.aroundJoinClickPoint proceeds, run hands the
 * captured listener, view and join point to onClickThrottledImpl, which adds the throttle advice
 * layer.
 */
package com.huawei.hwmchat.view.fragment;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class ChatFragment$1$ThrottleClosure extends AroundClosure {
    public ChatFragment$1$ThrottleClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) throws Throwable {
        Object[] state = this.state;
        ChatFragment$1.onClickThrottledImpl((ChatFragment$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
