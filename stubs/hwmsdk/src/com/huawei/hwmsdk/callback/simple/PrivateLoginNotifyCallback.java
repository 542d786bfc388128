/*
 * Each of the twelve login notifications returns at once without touching its argument, so an
 * instance used as is ignores every login, corp and config change, and a null argument is never
 * read.
 */
package com.huawei.hwmsdk.callback.simple;

import com.huawei.hwmsdk.enums.LoginCorpType;
import com.huawei.hwmsdk.model.param.CorpConfigParam;
import com.huawei.hwmsdk.model.param.UserConfigParam;
import com.huawei.hwmsdk.model.result.LoginConfNoticeNotifyInfo;
import com.huawei.hwmsdk.model.result.LoginNssSurveyNotifyInfo;
import com.huawei.hwmsdk.model.result.LoginPrivateStateInfo;
import com.huawei.hwmsdk.model.result.ProjectionCodeInfo;
import com.huawei.hwmsdk.model.result.ServerDomainStrategy;
import com.huawei.hwmsdk.model.result.UserVmrConfigInfo;
import com.huawei.hwmsdk.jni.callback.IHwmPrivateLoginNotifyCallback;

/**
 * Stand-in for the meeting SDK's PrivateLoginNotifyCallback (package
 * com.huawei.hwmsdk.callback.simple, which the tree does not hold): the
 * IHwmPrivateLoginNotifyCallback listener with nothing done for each notification, so a subclass
 * overrides only the ones it needs.
 */
public class PrivateLoginNotifyCallback implements IHwmPrivateLoginNotifyCallback {
    @Override
    public void onConfNoticeNotify(LoginConfNoticeNotifyInfo loginConfNoticeNotifyInfo) {
    }

    @Override
    public void onConfigInfoChanged(String loginConfigInfo) {
    }

    @Override
    public void onCorpConfigInfoChanged(CorpConfigParam corpConfigParam) {
    }

    @Override
    public void onCorpTypeInfoChanged(LoginCorpType corpType) {
    }

    @Override
    public void onInvitationSettingChanged(boolean isCorpEnableInvitation) {
    }

    @Override
    public void onJoinCorpAuditing() {
    }

    @Override
    public void onLoginPrivateStateInfoChanged(LoginPrivateStateInfo loginPrivateStateInfo) {
    }

    @Override
    public void onNssSurveyNotify(LoginNssSurveyNotifyInfo loginNssSurveyNotifyInfo) {
    }

    @Override
    public void onRequestPairCodeNotify(ProjectionCodeInfo projectionCodeInfo) {
    }

    @Override
    public void onServerDomainNameStrategyChanged(ServerDomainStrategy serverDomainStrategy) {
    }

    @Override
    public void onUserConfigInfoChanged(UserConfigParam userConfigParam) {
    }

    @Override
    public void onUserVmrConfigInfoChanged(UserVmrConfigInfo userVmrConfigInfo) {
    }
}
