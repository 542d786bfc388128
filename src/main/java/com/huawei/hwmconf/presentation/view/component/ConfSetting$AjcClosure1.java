/*
 * Around-closure for ConfSetting's onClick. run reads ConfSetting, View and JoinPoint from state,
 * in that order, and calls ConfSetting.onClick_aroundBody0, returning null.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class ConfSetting$AjcClosure1 extends
		AroundClosure {
	public ConfSetting$AjcClosure1(
             final Object[] args) {
	    super(args);
	}
	@Override
	public Object run(final Object[] args) {
		ConfSetting.onClick_aroundBody0(
				(ConfSetting) this.state[0],
				(View) this.state[1],
				(JoinPoint) this.state[2]);
		return null;
	}
}
