package com.huawei.hwmsdk;

/**
 * Stand-in for the native conferencing SDK's Java entry (a device and server that can't be had):
 * one facade object for each part of the SDK that the code calls. The facades keep what calls set
 * (the conference joined, its state, the devices) and call back the listeners the code registers.
 */
public class NativeSDK {
    private static final IConfMgr CONF_MGR = new IConfMgr();
    private static final IConfState CONF_STATE = new IConfState(CONF_MGR);
    private static final IConfCtrl CONF_CTRL = new IConfCtrl(CONF_MGR);
    private static final ILogin LOGIN = new ILogin();
    private static final INetwork NETWORK = new INetwork();
    private static final IDeviceMgr DEVICE_MGR = new IDeviceMgr();
    private static final IConfShare CONF_SHARE = new IConfShareImpl(CONF_MGR);
    private static final IRender RENDER = new IRender();

    private NativeSDK() {
    }

    public static IConfMgr getConfMgrApi() {
        return CONF_MGR;
    }

    public static IConfState getConfStateApi() {
        return CONF_STATE;
    }

    public static IConfCtrl getConfCtrlApi() {
        return CONF_CTRL;
    }

    public static ILogin getLoginApi() {
        return LOGIN;
    }

    public static INetwork getNetworkApi() {
        return NETWORK;
    }

    public static IDeviceMgr getDeviceMgrApi() {
        return DEVICE_MGR;
    }

    public static IConfShare getConfShareApi() {
        return CONF_SHARE;
    }

    public static IRender getRenderApi() {
        return RENDER;
    }
}
