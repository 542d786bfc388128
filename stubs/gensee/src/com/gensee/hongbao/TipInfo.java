package com.gensee.hongbao;

/* Stand-in for the Gensee streaming SDK class TipInfo, which no registry serves: only the members the app calls. */
public class TipInfo {
    private int total;
    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
    private long userId;
    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    private String userName;
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
}
