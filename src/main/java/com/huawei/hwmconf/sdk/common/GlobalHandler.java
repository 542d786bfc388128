package com.huawei.hwmconf.sdk.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The meeting's handler on the main thread: it runs posted work and delivers the data changes
 * that ConfMsgHandler sends.
 */
public class GlobalHandler extends Handler {
    public GlobalHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj instanceof GlobalHandlerAdapter) {
            ((GlobalHandlerAdapter) msg.obj).deliver();
        }
    }
}
