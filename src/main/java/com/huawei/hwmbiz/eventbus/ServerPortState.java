/*
 * Event carrying an int server port, stored exactly as given.
 */
package com.huawei.hwmbiz.eventbus;

public class ServerPortState {
    public int serverPort;

    public ServerPortState(int serverPort) {
        this.serverPort = serverPort;
    }

    public int getServerPort() {
        return serverPort;
    }
}
