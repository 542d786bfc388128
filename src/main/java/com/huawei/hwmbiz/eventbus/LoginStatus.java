/*
 * Event carrying an int login status that setLoginstatus can change after construction.
 */
package com.huawei.hwmbiz.eventbus;

public class LoginStatus {
    public int loginstatus;

    public LoginStatus(int loginstatus) {
        this.loginstatus = loginstatus;
    }

    public int getLoginstatus() {
        return loginstatus;
    }

    public void setLoginstatus(int loginstatus) {
        this.loginstatus = loginstatus;
    }
}
