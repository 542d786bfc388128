/*
 * Closure passed to the UiHook click aspect; when run is called it unpacks the stored layout, view
 * and join point and calls AddContactGridViewLayout.onClick_aroundBody0.
 */
package com.huawei.contact.view;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class AddContactGridViewLayout$ClickClosure extends AroundClosure {
    public AddContactGridViewLayout$ClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        AddContactGridViewLayout.onClick_aroundBody0((AddContactGridViewLayout) objArr2[0], (View) objArr2[1], (JoinPoint) objArr2[2]);
        return null;
    }
}
