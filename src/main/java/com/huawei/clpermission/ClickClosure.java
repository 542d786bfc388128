/*
 * Adapts the UiHook around advice to onClickBody: run ignores its argument and unpacks the state
 * captured at construction, in the order CLRationaleDialogClickListener.onClick stores it.
 */
package com.huawei.clpermission;

import android.content.DialogInterface;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

import org.aspectj.lang.JoinPoint;

public class ClickClosure extends AroundClosure {
    public ClickClosure(Object[]args) {
        super(args);
    }
    @Override
    public Object run(Object[]args){
        Object[]state=this.state;
        CLRationaleDialogClickListener.onClickBody((CLRationaleDialogClickListener) state[0],(DialogInterface) state[1],Conversions.intValue(state[2]),(JoinPoint)state[3]);
        return null;
    }
}
