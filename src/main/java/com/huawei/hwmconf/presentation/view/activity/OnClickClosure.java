/*
 * AspectJ around-closure that holds the activity, clicked view and join point captured in onClick,
 * and unpacks them in run to call PhoneVerifyInputActivity.handleClick.
 */
package com.huawei.hwmconf.presentation.view.activity;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class OnClickClosure extends AroundClosure {
    public OnClickClosure(Object[] ads) {
        super(ads);
    }

    @Override
    public Object run(Object[] ads) {
        Object[] state = this.state;
        PhoneVerifyInputActivity.handleClick((PhoneVerifyInputActivity)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
