package com.huawei.hwmbiz.dependency;

/**
 * Tells the login where the server's CA certificate is and whether the site's certificate has
 * been verified.
 */
public interface IServerCaHandle {
    String getCaPath();

    boolean isVerified();
}
