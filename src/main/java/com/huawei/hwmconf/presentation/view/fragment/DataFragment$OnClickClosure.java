/*
 * Holds the state captured for one click and, when the around advice proceeds, replays the
 * fragment's real click handler with that state.
 */
package com.huawei.hwmconf.presentation.view.fragment;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class DataFragment$OnClickClosure extends AroundClosure {
    public DataFragment$OnClickClosure(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] closureState = this.state;
        // The array slots follow the order that DataFragment.onClick builds: fragment, then view,
        // then join point.
        DataFragment.onClickAroundBody((DataFragment) closureState[0], (View) closureState[1],
                (JoinPoint) closureState[2]);
        return null;
    }
}
