/*
 * Pairs an SDKERR result with a description string; both are set together by the constructor and
 * can be replaced separately by their setters.
 */
package com.huawei.hwmconf.presentation.eventbus;

import com.huawei.hwmsdk.enums.SDKERR;

public class JoinConfFailedState {

    public SDKERR result;

    public String desc;

    public JoinConfFailedState(SDKERR result, String desc) {
        this.result = result;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public SDKERR getResult() {
        return result;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setResult(SDKERR result) {
        this.result = result;
    }
}
