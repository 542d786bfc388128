package com.huawei.hwmbiz.eventbus;

import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

@OpenSdkClass(name = "ArAssistingState")
public class ArAssistingState {
    public String msg;

    public ArAssistingState(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
