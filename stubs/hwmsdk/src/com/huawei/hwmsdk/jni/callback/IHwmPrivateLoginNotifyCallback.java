package com.huawei.hwmsdk.jni.callback;

import com.huawei.hwmsdk.enums.LoginCorpType;
import com.huawei.hwmsdk.model.param.CorpConfigParam;
import com.huawei.hwmsdk.model.param.UserConfigParam;
import com.huawei.hwmsdk.model.result.LoginConfNoticeNotifyInfo;
import com.huawei.hwmsdk.model.result.LoginNssSurveyNotifyInfo;
import com.huawei.hwmsdk.model.result.LoginPrivateStateInfo;
import com.huawei.hwmsdk.model.result.ProjectionCodeInfo;
import com.huawei.hwmsdk.model.result.ServerDomainStrategy;
import com.huawei.hwmsdk.model.result.UserVmrConfigInfo;

/**
 * Stand-in for the meeting SDK's IHwmPrivateLoginNotifyCallback listener (package com.huawei.hwmsdk.jni.callback,
 * which the tree does not
 * hold): what the SDK tells the code, one method a notification.
 */
public interface IHwmPrivateLoginNotifyCallback {
    void onConfNoticeNotify(LoginConfNoticeNotifyInfo loginConfNoticeNotifyInfo);

    void onConfigInfoChanged(String loginConfigInfo);

    void onCorpConfigInfoChanged(CorpConfigParam corpConfigParam);

    void onCorpTypeInfoChanged(LoginCorpType corpType);

    void onInvitationSettingChanged(boolean isCorpEnableInvitation);

    void onJoinCorpAuditing();

    void onLoginPrivateStateInfoChanged(LoginPrivateStateInfo loginPrivateStateInfo);

    void onNssSurveyNotify(LoginNssSurveyNotifyInfo loginNssSurveyNotifyInfo);

    void onRequestPairCodeNotify(ProjectionCodeInfo projectionCodeInfo);

    void onServerDomainNameStrategyChanged(ServerDomainStrategy serverDomainStrategy);

    void onUserConfigInfoChanged(UserConfigParam userConfigParam);

    void onUserVmrConfigInfoChanged(UserVmrConfigInfo userVmrConfigInfo);
}
