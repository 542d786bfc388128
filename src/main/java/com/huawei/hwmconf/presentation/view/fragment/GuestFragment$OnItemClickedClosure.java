/*
 * Around-advice closure whose state array holds the fragment, the tapped AttendeeInfo and the join
 * point; run ignores its own args and passes all three to GuestFragment.onItemClickedBody.
 */
package com.huawei.hwmconf.presentation.view.fragment;

import org.aspectj.runtime.internal.AroundClosure;

import com.huawei.hwmsdk.model.result.AttendeeInfo;

import org.aspectj.lang.JoinPoint;

public class GuestFragment$OnItemClickedClosure extends AroundClosure {
    public GuestFragment$OnItemClickedClosure(Object[] closureState) {
        super(closureState);
    }

    @Override
    public Object run(Object[] args) {
        Object[] temp = this.state;
        GuestFragment.onItemClickedBody((GuestFragment) temp[0], (AttendeeInfo) temp[1], (JoinPoint) temp[2]);
        return null;
    }
}
