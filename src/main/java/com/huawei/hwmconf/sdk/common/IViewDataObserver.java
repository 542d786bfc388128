package com.huawei.hwmconf.sdk.common;

/**
 * Told, on the main thread, when data it registered for with ConfMsgHandler changes: the action
 * code and the new data.
 */
public interface IViewDataObserver {
    void viewDataChanged(int messageId, Object data);

    void registerListenerService();

    void unRegisterListenService();
}
