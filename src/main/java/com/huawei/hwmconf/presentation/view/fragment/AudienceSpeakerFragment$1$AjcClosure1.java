/*
 * Around-advice closure for the share-view click listener: run reads the listener and join point
 * from its state and calls the listener's onClick body, returning null because that body is void.
 */
package com.huawei.hwmconf.presentation.view.fragment;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class AudienceSpeakerFragment$1$AjcClosure1 extends AroundClosure {
	public AudienceSpeakerFragment$1$AjcClosure1 (Object[] args){
		super(args);
	}
	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		AudienceSpeakerFragment$1.onClick_aroundBody0((AudienceSpeakerFragment$1)state[0], (JoinPoint) state[1]);
		return null;
	}
}
