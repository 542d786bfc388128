/*
 * Wraps the click handler body as an AspectJ around closure. run unpacks the listener, the view
 * and the join point from the state array, calls the static body with them and returns null.
 */
package com.huawei.hwmchat.view.adapter;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class PrivateChatSelectAdapter$1$AjcClosure1 extends AroundClosure {
    public PrivateChatSelectAdapter$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] obj = this.state;
        PrivateChatSelectAdapter$1.onClick_aroundBody0((PrivateChatSelectAdapter$1) obj[0], (View) obj[1], (JoinPoint) obj[2]);
        return null;
    }
}
