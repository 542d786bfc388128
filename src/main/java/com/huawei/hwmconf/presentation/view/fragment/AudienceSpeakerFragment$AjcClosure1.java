/*
 * Around-advice closure for the fragment's View click: run reads the fragment, the clicked view
 * and the join point from state indices 0 to 2 and calls onClick_aroundBody0.
 */
package com.huawei.hwmconf.presentation.view.fragment;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class AudienceSpeakerFragment$AjcClosure1 extends AroundClosure {
	public AudienceSpeakerFragment$AjcClosure1 (Object[] args){
		super(args);
	}
	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		AudienceSpeakerFragment.onClick_aroundBody0((AudienceSpeakerFragment)state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
