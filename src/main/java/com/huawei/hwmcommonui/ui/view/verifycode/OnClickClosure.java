/*
 * Closure that SliderCaptcha.onClick hands to the UI click hook. When the hook runs it, it unpacks
 * its state and performs the captcha's click handling.
 */
package com.huawei.hwmcommonui.ui.view.verifycode;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class OnClickClosure extends AroundClosure {
    public OnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] arg) {
        // The state order must match the array built in onClick: captcha, view, join point.
        Object captcha = this.state[0];
        Object view = this.state[1];
        Object joinPoint = this.state[2];
        SliderCaptcha.onClickAroundBody0(((SliderCaptcha) captcha), ((View) view), (JoinPoint) joinPoint);
        return null;
    }
}
