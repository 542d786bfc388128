/*
 * Carries one allow-join click through UiHook's around advice; run unpacks the state that
 * AllowJoinCallback stored and calls its onItemClickedBody.
 */
package com.huawei.hwmconf.presentation.presenter;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;

import org.aspectj.lang.JoinPoint;

public class AllowJoinClosure extends AroundClosure {
    public AllowJoinClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Indexes 0 to 3 must match the array built in AllowJoinCallback.onItemClicked; the args
        // parameter is ignored and the void body yields null.
        AllowJoinCallback.onItemClickedBody((AllowJoinCallback) state[0], (PopWindowItem) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
