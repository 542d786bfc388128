package com.huawei.hwmconf.presentation.dependency;

import com.huawei.hwmfoundation.callback.IHwmCallback;

/**
 * What the client does before it accepts an incoming call or conference.
 */
public interface ICallOrConfAcceptDifferenceHandle {
    void dealInComingCall(IHwmCallback<Boolean> callback);

    void dealInComingConf(IHwmCallback<Boolean> callback);
}
