package com.huawei.imsdk;

/**
 * Where the message server is: address, port, and the name to give in TLS SNI (empty for none).
 */
public class HwMServerInfo {
    private final String serverIp;

    private final int serverPort;

    private final String certPath;

    private String sniServerName = "";

    public HwMServerInfo(String serverIp, int serverPort, String certPath) {
        this.serverIp = serverIp;
        this.serverPort = serverPort;
        this.certPath = certPath;
    }

    public String getServerIp() {
        return serverIp;
    }

    public int getServerPort() {
        return serverPort;
    }

    public String getSniServerName() {
        return sniServerName;
    }

    public void setSniServerName(String sniServerName) {
        this.sniServerName = sniServerName;
    }
}
