package com.huawei.hwmconf.presentation.dependency;

import com.huawei.hwmconf.presentation.model.HWMIncomingAnswerType;

/**
 * How an incoming call or conference is answered.
 */
public interface IIncomingHandle {
    HWMIncomingAnswerType answerTypeOnCallIncoming();

    HWMIncomingAnswerType answerTypeOnConfIncoming();
}
