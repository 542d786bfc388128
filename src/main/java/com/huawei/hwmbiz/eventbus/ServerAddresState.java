/*
 * Event carrying a server address string, returned unchanged by getServerAddress().
 */
package com.huawei.hwmbiz.eventbus;

public class ServerAddresState {
    public String serverAddress;

    public ServerAddresState(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public String getServerAddress() {
        return serverAddress;
    }
}
