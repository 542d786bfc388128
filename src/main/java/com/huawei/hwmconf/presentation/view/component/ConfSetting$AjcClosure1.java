package com.huawei.hwmconf.presentation.view.component;

import android.view.View;

import cl.a;

import yk.c;

public class ConfSetting$AjcClosure1 extends
		a {
	public ConfSetting$AjcClosure1(
             final Object[] args) {
	    super(args);
	}
	@Override
	public Object run(final Object[] args) {
		// Slots hold the ConfSetting, the clicked view and joinPoint, in that order.
		ConfSetting.onClick_aroundBody0(
				(ConfSetting) this.state[0],
				(View) this.state[1],
				(c) this.state[2]);
		return null;
	}
}
