package com.huawei.hwmchat.view.fragment;

import cl.a;

import com.huawei.hwmsdk.model.result.AttendeeInfo;

import yk.c;

public class OnItemClickedClosure extends a {
    public OnItemClickedClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] objArr) {
        // Indices 0, 1 and 2 hold the fragment, the item and the join point, as
        // MeetingChatSelectFragment packs them.
        MeetingChatSelectFragment.onItemClickedAroundBody((MeetingChatSelectFragment) this.state[0], (AttendeeInfo) this.state[1], (c) this.state[2]);
        return null;
    }
}
