package com.huawei.hwmconf.presentation.view.activity;

import cl.a;

import com.huawei.hwmsdk.model.result.AttendeeInfo;

import yk.c;

/**
 * Carries the click arguments into onItemClicked_aroundBody0 when the hook proceeds.
 */
public class TransferChairParticipantActivity$AjcClosure1 extends a {
    public TransferChairParticipantActivity$AjcClosure1(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        // The state order must match the array built in onItemClicked: activity, attendee, join
        // point.
        com.huawei.hwmconf.presentation.view.activity.TransferChairParticipantActivity.onItemClicked_aroundBody0((com.huawei.hwmconf.presentation.view.activity.TransferChairParticipantActivity) objArr2[0], (AttendeeInfo) objArr2[1], (c) objArr2[2]);
        return null;
    }
}
