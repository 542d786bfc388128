package com.huawei.hwmconf.presentation.view.component;

import android.widget.CompoundButton;

import cl.a;
import cl.e;

import yk.c;

public class ConfSetting$2$AjcClosure1 extends
		a {
	public ConfSetting$2$AjcClosure1(
             final Object[] args) {
	    super(args);
	}
	@Override
	public Object run(final Object[] args) {
		// State slots follow the packing order in ConfSetting$2.onCheckedChanged: listener,
		// button, checked flag, joinPoint.
		ConfSetting$2.onCheckedChanged_aroundBody0(
				(ConfSetting$2) this.state[0],
				(CompoundButton) this.state[1],
				e
						.b(this.state[2]),
				(c) this.state[3]);
		return null;
	}
}
