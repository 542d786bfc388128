/*
 * Stand-in for the IM engine library (the native instant-messaging SDK behind the meeting chat),
 * which can not be had here:  a notice pushed to the app by a server module (such as votes).
 */
package com.huawei.imsdk.msg.appnotify;

public class AppNotify {
    public String notifyModule = "";

    public String notifyData = "";
}
