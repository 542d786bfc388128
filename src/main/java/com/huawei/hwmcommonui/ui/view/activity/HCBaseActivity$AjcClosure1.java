/*
 * Carries the activity, saved-state Bundle and JoinPoint captured by HCBaseActivity.onCreate. When
 * the UiHook advice runs it, it unpacks them by position and executes onCreate_aroundBody0.
 */
package com.huawei.hwmcommonui.ui.view.activity;

import android.os.Bundle;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class HCBaseActivity$AjcClosure1 extends AroundClosure {
    public HCBaseActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HCBaseActivity.onCreate_aroundBody0((HCBaseActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
