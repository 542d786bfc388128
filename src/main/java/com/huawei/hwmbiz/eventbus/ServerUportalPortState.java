/*
 * Event carrying an int server port, a distinct type from ServerPortState.
 */
package com.huawei.hwmbiz.eventbus;

public class ServerUportalPortState {
    public int serverPort;

    public ServerUportalPortState(int serverPort) {
        this.serverPort = serverPort;
    }

    public int getServerPort() {
        return serverPort;
    }
}
