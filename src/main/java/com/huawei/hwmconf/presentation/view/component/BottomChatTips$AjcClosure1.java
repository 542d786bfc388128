/*
 * An AspectJ around closure: when the UI hook aspect proceeds, it unpacks the stored tips
 * instance, clicked view and join point and runs the real click body in BottomChatTips.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class BottomChatTips$AjcClosure1 extends AroundClosure {
    public BottomChatTips$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BottomChatTips.onClick_aroundBody0((BottomChatTips)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
