/*
 * Wraps the activity's click handling so UiHook's around advice can run it: run reads the
 * activity, view and join point from the captured state and calls onClick_aroundBody0.
 */
package com.huawei.hwmconf.presentation.view.activity;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

/**
 * 点击事件的切面闭包
 */
public class NetworkDetectionActivity$AjcClosure1 extends AroundClosure {
    public NetworkDetectionActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        NetworkDetectionActivity.onClick_aroundBody0((NetworkDetectionActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
