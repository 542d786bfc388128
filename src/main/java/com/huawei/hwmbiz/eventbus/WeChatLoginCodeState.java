/*
 * Event carrying a WeChat login code string, stored and returned unchanged.
 */
package com.huawei.hwmbiz.eventbus;

public class WeChatLoginCodeState {
    public String code;

    public WeChatLoginCodeState(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
