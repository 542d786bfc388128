/*
 * Carries the setting, the clicked view and the join point packed by ConfTypeSetting.onClick. When
 * UiHook runs it, it unpacks them into onClickAroundBody and always returns null.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class ConfTypeSetting$OnClickClosure extends AroundClosure {
    public ConfTypeSetting$OnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ConfTypeSetting.onClickAroundBody((ConfTypeSetting) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
