/*
 * Packages the back-view click of PrivateChatSelectFragment$3 as an AspectJ around-closure, and
 * run is what the around advice calls to carry the click on.
 */
package com.huawei.hwmchat.view.fragment;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class PrivateChatSelectFragment$3$ClickClosure extends AroundClosure {

    public PrivateChatSelectFragment$3$ClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The state indices must match the array built in onClick: listener, then view, then join
        // point.
        PrivateChatSelectFragment$3 listener = (PrivateChatSelectFragment$3) this.state[0];
        View v = (View) this.state[1];
        PrivateChatSelectFragment$3.onClickBody(listener, v, (JoinPoint) this.state[2]);
        return null;
    }
}
