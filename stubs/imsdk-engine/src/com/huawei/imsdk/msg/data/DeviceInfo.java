/*
 * Stand-in for the IM engine library (the native instant-messaging SDK behind the meeting chat),
 * which can not be had here:  the device of a login that kicked this one out.
 */
package com.huawei.imsdk.msg.data;

public class DeviceInfo {
    public String deviceType = "";

    public String deviceSn = "";
}
