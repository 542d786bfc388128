package com.gensee.entity;

/* Stand-in for the Gensee streaming SDK class LoginResEntity, which no registry serves: only the members the app calls. */
public class LoginResEntity implements java.io.Serializable {
    private String clientApi;
    public String getClientApi() { return clientApi; }
    private String webcastId;
    public String getWebcastId() { return webcastId; }
    public void setWebcastId(String webcastId) { this.webcastId = webcastId; }
}
