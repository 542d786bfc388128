/*
 * An around-advice closure for item clicks: it holds the fragment, attendee and join point, and
 * run forwards them to onItemClickedAroundBody, ignoring its own arguments.
 */
package com.huawei.hwmchat.view.fragment;

import org.aspectj.runtime.internal.AroundClosure;

import com.huawei.hwmsdk.model.result.AttendeeInfo;

import org.aspectj.lang.JoinPoint;

public class OnItemClickedClosure extends AroundClosure {
    public OnItemClickedClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] objArr) {
        MeetingChatSelectFragment.onItemClickedAroundBody((MeetingChatSelectFragment) this.state[0], (AttendeeInfo) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
