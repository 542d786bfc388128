package com.huawei.media.data;

/**
 * Hears the result of probing a list of media servers: the best one, and how the probe went.
 */
public interface PingCallback
{
    void pingMsgNotify(int queryIndex, String sbcServerAddress, int result, int resultTime, int sendPackage,
            int receivedPackage);
}
