/*
 * Stand-in for the 7moor customer-service chat SDK (com.m7.imkfsdk, com.moor.imkf), which no
 * registry here serves: an outside chat service that can not be reached from this machine. It
 * keeps what the app hands it (visitor, cards) and opens no chat; the unread count is always 0.
 */
package com.moor.imkf.requesturl;

/** Which of the service's server groups the chat talks to. */
public class RequestUrl {
    public static final int ALIYUN_REQUEST = 0;
    public static final int TENCENT_REQUEST = 1;
    private static int requestBasic = ALIYUN_REQUEST;

    public static void setRequestBasic(int basic) {
        requestBasic = basic;
    }
}
