package com.zalvodex.guorentong.myapplication.util.net;

import com.zalvodex.guorentong.myapplication.MyApplication;

import app.util.CommonUtils;

/**
 * The device's connection as the update check and the players ask for it, without a context
 * at hand.
 */
public class NetStateManager {

    public static boolean isConnected() {
        return CommonUtils.getNetworkType(MyApplication.getAppContext()) != 0;
    }

    public static boolean isWifi() {
        return CommonUtils.getNetworkType(MyApplication.getAppContext()) == 1;
    }
}
