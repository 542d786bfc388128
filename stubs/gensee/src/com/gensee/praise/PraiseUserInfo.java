package com.gensee.praise;

/* Stand-in for the Gensee streaming SDK class PraiseUserInfo, which no registry serves: only the members the app calls. */
public class PraiseUserInfo {
    private int recv;
    public int getRecv() { return recv; }
    public void setRecv(int recv) { this.recv = recv; }
    private int remain;
    public int getRemain() { return remain; }
    private long userId;
    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    private String userName;
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
}
