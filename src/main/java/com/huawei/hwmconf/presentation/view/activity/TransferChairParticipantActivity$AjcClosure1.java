/*
 * Holds the activity, the clicked attendee and the join point in its state array; when run, it
 * casts them back in that order, calls TransferChairParticipantActivity.onItemClicked_aroundBody0,
 * and returns null because that body returns void.
 */
package com.huawei.hwmconf.presentation.view.activity;

import org.aspectj.runtime.internal.AroundClosure;

import com.huawei.hwmsdk.model.result.AttendeeInfo;

import org.aspectj.lang.JoinPoint;

public class TransferChairParticipantActivity$AjcClosure1 extends AroundClosure {
    public TransferChairParticipantActivity$AjcClosure1(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        com.huawei.hwmconf.presentation.view.activity.TransferChairParticipantActivity.onItemClicked_aroundBody0((com.huawei.hwmconf.presentation.view.activity.TransferChairParticipantActivity) objArr2[0], (AttendeeInfo) objArr2[1], (JoinPoint) objArr2[2]);
        return null;
    }
}
