/*
 * AspectJ around-closure for a waiting-room item click. run reads the fragment, attendee and join
 * point from state, in the order onItemClicked stored them, and calls onItemClickedBody. It
 * returns null because the body is void.
 */
package com.huawei.hwmchat.view.fragment;

import org.aspectj.runtime.internal.AroundClosure;

import com.huawei.hwmsdk.model.result.AttendeeInfo;

import org.aspectj.lang.JoinPoint;

public class WaitingRoomChatSelectFragment$ItemClickClosure extends AroundClosure {

    public WaitingRoomChatSelectFragment$ItemClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        WaitingRoomChatSelectFragment fragment = (WaitingRoomChatSelectFragment) this.state[0];
        AttendeeInfo item = (AttendeeInfo) this.state[1];
        WaitingRoomChatSelectFragment.onItemClickedBody(fragment, item, (JoinPoint) this.state[2]);
        return null;
    }
}
