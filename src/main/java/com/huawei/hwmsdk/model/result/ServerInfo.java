package com.huawei.hwmsdk.model.result;

/**
 * ServerInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class ServerInfo {
    public String serverAddr;
    public int serverPort;

    public String getServerAddr() {
        return serverAddr;
    }

    public ServerInfo setServerAddr(String serverAddr) {
        this.serverAddr = serverAddr;
        return this;
    }

    public int getServerPort() {
        return serverPort;
    }

    public ServerInfo setServerPort(int serverPort) {
        this.serverPort = serverPort;
        return this;
    }
}
