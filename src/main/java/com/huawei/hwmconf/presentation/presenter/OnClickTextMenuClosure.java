/*
 * Carries one text-menu tap through UiHook's around advice; run unpacks the stored state and calls
 * ConfSettingPresenter.onClickTextMenuBody.
 */
package com.huawei.hwmconf.presentation.presenter;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

import org.aspectj.lang.JoinPoint;

public class OnClickTextMenuClosure extends AroundClosure {
    public OnClickTextMenuClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Indexes follow the array built in onClickTextMenu: presenter, boxed id, text, join
        // point. The args parameter is ignored.
        ConfSettingPresenter.onClickTextMenuBody((ConfSettingPresenter) state[0], Conversions.intValue(state[1]), (String) state[2], (JoinPoint) state[3]);
        return null;
    }
}
