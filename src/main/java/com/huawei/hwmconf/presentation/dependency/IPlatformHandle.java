package com.huawei.hwmconf.presentation.dependency;

/**
 * The platform number the meeting reports for this client.
 */
public interface IPlatformHandle {
    int getPlatform();
}
