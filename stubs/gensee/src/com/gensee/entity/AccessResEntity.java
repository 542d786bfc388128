package com.gensee.entity;

/* Stand-in for the Gensee streaming SDK class AccessResEntity, which no registry serves: only the members the app calls. */
public class AccessResEntity {
    private String loginTag;
    public String getLoginTag() { return loginTag; }
    public void setLoginTag(String loginTag) { this.loginTag = loginTag; }
    private String subject;
    public String getSubject() { return subject; }
    public void setSubject(String subject) { this.subject = subject; }
    private String watchword;
    public String getWatchword() { return watchword; }
    public void setWatchword(String watchword) { this.watchword = watchword; }
    private String webcastId;
    public String getWebcastId() { return webcastId; }
    public void setWebcastId(String webcastId) { this.webcastId = webcastId; }
}
