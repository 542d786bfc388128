package com.huawei.hwmfoundation.hook.uihook;


/**
 * The UiHookListener calls that its implementation in the tree serves.
 */
public interface UiHookListener {
    void onPageClose(String page);

    void onPageStart(String page);

    void onReceiverRegister(String host, String receiver);

    void onReceiverUnregister(String host, String receiver);

    void onStatusViewClick(String page, String resourceIdName, String status);

    void onViewClick(String page, String resourceIdName);
}
