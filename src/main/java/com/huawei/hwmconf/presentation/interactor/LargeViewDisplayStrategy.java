package com.huawei.hwmconf.presentation.interactor;

/**
 * Works out what the large video page shows from the events that change it.
 */
public interface LargeViewDisplayStrategy {
    void setDisplayModeChangeCallback(DisplayModeChangeCallBack modeChangeCallback);

    void updateFactorEvent(LargeViewDisplayStrategyImpl.FactorEventType type, Object obj);
}
