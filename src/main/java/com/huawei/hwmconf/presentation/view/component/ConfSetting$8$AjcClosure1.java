/*
 * Around-closure for ConfSetting$8. run unpacks state in the order listener, button, boxed flag,
 * join point. It unboxes the flag and calls onCheckedChanged_aroundBody0, which for this listener
 * also calls videoMirrorTrack.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.widget.CompoundButton;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

import org.aspectj.lang.JoinPoint;

public class ConfSetting$8$AjcClosure1 extends
		AroundClosure {
	public ConfSetting$8$AjcClosure1(
             final Object[] args) {
	    super(args);
	}
	@Override
	public Object run(final Object[] args) {
		ConfSetting$8.onCheckedChanged_aroundBody0(
				(ConfSetting$8) this.state[0],
				(CompoundButton) this.state[1],
				Conversions
						.booleanValue(this.state[2]),
				(JoinPoint) this.state[3]);
		// Null because the body returns nothing.
		return null;
	}
}
