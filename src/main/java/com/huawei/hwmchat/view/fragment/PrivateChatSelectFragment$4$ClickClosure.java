/*
 * Packages the empty-area click of PrivateChatSelectFragment$4 as an AspectJ around-closure, and
 * run is what the around advice calls to carry the click on.
 */
package com.huawei.hwmchat.view.fragment;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class PrivateChatSelectFragment$4$ClickClosure extends AroundClosure {

    public PrivateChatSelectFragment$4$ClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The state indices must match the array built in onClick: listener, then view, then join
        // point.
        PrivateChatSelectFragment$4 listener = (PrivateChatSelectFragment$4) this.state[0];
        View v = (View) this.state[1];
        PrivateChatSelectFragment$4.onClickBody(listener, v, (JoinPoint) this.state[2]);
        return null;
    }
}
