package com.huawei.hwmconf.presentation.dependency;

import com.huawei.hwmsdk.enums.AutoRegisterMode;

/**
 * How a join without a login behaves: the account registration mode and whether the phone must be verified.
 */
public interface IAnonymousJoinConfDifferenceHandle {
    AutoRegisterMode getAutoRegisterMode();

    boolean isNeedPhoneVerfication();
}
