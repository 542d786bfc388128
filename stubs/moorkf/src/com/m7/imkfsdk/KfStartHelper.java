/*
 * Stand-in for the 7moor customer-service chat SDK (com.m7.imkfsdk, com.moor.imkf), which no
 * registry here serves: an outside chat service that can not be reached from this machine. It
 * keeps what the app hands it (visitor, cards) and opens no chat; the unread count is always 0.
 */
package com.m7.imkfsdk;

/** Starts a customer-service chat for a visitor. */
public class KfStartHelper {
    private static final KfStartHelper INSTANCE = new KfStartHelper();
    private String appId;
    private String userName;
    private String userId;

    public static KfStartHelper getInstance() {
        return INSTANCE;
    }

    /** Keeps the visitor the chat would be for; there is no chat service to open. */
    public void initSdkChat(String appId, String userName, String userId) {
        this.appId = appId;
        this.userName = userName;
        this.userId = userId;
    }

    public String getAppId() {
        return appId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }
}
