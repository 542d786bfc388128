/*
 * Carries one chat-permission click through UiHook's around advice; run unpacks the stored state
 * and calls ChatPermissionCallback.onItemClickedBody.
 */
package com.huawei.hwmconf.presentation.presenter;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;

import org.aspectj.lang.JoinPoint;

public class ChatPermissionClosure extends AroundClosure {
    public ChatPermissionClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Indexes 0 to 3 follow the array built in ChatPermissionCallback.onItemClicked; the args
        // parameter is ignored and null is returned for the void body.
        ChatPermissionCallback.onItemClickedBody((ChatPermissionCallback) state[0], (PopWindowItem) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
