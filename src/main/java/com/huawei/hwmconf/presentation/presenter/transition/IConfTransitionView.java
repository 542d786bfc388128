package com.huawei.hwmconf.presentation.presenter.transition;

/**
 * What the transition presenters ask of the transition screen, shown while a breakout conference
 * is entered or left.
 */
public interface IConfTransitionView {
    void onConfEnd();

    void onSwitchTips(String tips);

    void onTransitionFail();

    void onTransitionSuccess();
}
