/*
 * Event carrying a server address string; same shape as ServerAddresState but a distinct type.
 */
package com.huawei.hwmbiz.eventbus;

public class ServerUportalAddresState {
    public String serverAddress;

    public ServerUportalAddresState(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public String getServerAddress() {
        return serverAddress;
    }
}
