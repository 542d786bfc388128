package com.huawei.hwmconf.presentation.dependency;

import com.huawei.hwmchat.model.AnswerBtnShowType;

/**
 * Which answer buttons an incoming video conference shows.
 */
public interface IUiStrategyWhenConfIncoming {
    AnswerBtnShowType getVideoConfIncomingAnswerBtnShowType();
}
